/*
 * Builds an in-memory cache of splash module entries from a server JSON object and starts
 * downloads for their resources. save() parses the JSON in the constructor, keeping each entry
 * keyed by its moduleId and collecting distinct non-empty cparams values. The constructor then
 * passes that list to DownloadManager. When the data was not loaded automatically, save() also
 * writes the raw JSON to a file under the app files directory and records the request time and
 * channel in shared preferences.
 */
package com.cs.bd.subscribe.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.download.DownloadManager;
import com.cs.bd.subscribe.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashCache {
    private static SplashCache instance;
    /**
     * Relative path joined onto the app files directory by getCacheFile.
     */
    static final String CACHE_PATH = "Subscribe"+File.separator+"SplashResourses.data";
    /**
     * Filled lazily by getCacheFile on first use and reused afterwards.
     */
    static String cachePath = null;
    public static class SplashItem{
        private int moduleId;
        private String name;
        private String icon_name;
        private String icon_desc;
        private String title;//主标题
        private String description;
        private String banner;
        private String more_name;
        private String button_name;
        private String button_intent_param;
        private String cparams;

        /**
         * optString yields an empty string for missing keys and moduleId falls back to 0, so a
         * sparse entry still builds an item.
         */
        public SplashItem(JSONObject jobj) {
            name = jobj.optString("name");
            title = jobj.optString("title");
            description = jobj.optString("description");
            banner = jobj.optString("banner");
            more_name = jobj.optString("more_name");
            icon_name = jobj.optString("icon_name");
            icon_desc = jobj.optString("icon_desc");
            button_name = jobj.optString("button_name");
            moduleId = jobj.optInt("moduleId", 0);
            cparams = jobj.optString("cparams").replaceAll("\\/","/");
            button_intent_param = jobj.optString("button_intent_param").replaceAll("\\/","/");

        }
        public String getCparams(){
            return cparams;
        }

        public void setModuleId(int id){
            this.moduleId = id;
        }

        @Override
        public String toString() {
            return "{\n" +
                    "    \"moduleId\":"+moduleId+",\n" +
                    "    \"icon_name\":\""+ icon_name +"\",\n" +
                    "    \"icon_desc\":\""+icon_desc+"\",\n" +
                    "    \"banner\":\""+banner+"\",\n" +
                    "    \"title\":\""+title+"\",\n" +
                    "    \"name\":\""+name+"\",\n" +
                    "    \"description\":\""+description+"\",\n" +
                    "    \"more_name\":\""+more_name+"\",\n" +
                    "    \"button_name\":\""+button_name+"\",\n" +
                    "    \"button_intent_param\":\""+button_intent_param+"\",\n" +
                    "    \"cparams\":\""+cparams+"\"\n" +
                    "}";
        }
    }

    /**
     * Entries keyed by the moduleId string read from the JSON.
     */
    HashMap<String, SplashItem> modules;
    /**
     * Distinct cparams values in first-seen order; this is the list handed to DownloadManager.
     */
    List<String> moduleNames;

    private SplashCache(Context context, JSONObject jobj){
        modules = new HashMap<>();
        moduleNames = new ArrayList<>();
        // Two input shapes are accepted: a "datas" array of flat entries, or an object whose
        // values each carry a moduleId and a "contents" array.
        if(jobj.has("datas")){
            // The try wraps the whole loop, so one entry without a moduleId throws and every entry
            // after it is skipped.
            try {
                JSONArray datas = jobj.getJSONArray("datas");
                for(int i=0;  i<datas.length(); i++){
                    JSONObject jorder = datas.getJSONObject(i);
                    SplashItem item =new SplashItem(jorder);
                    modules.put(jorder.getString("moduleId"),item);

                    // Skips both empty values and the literal text "null", and the contains check
                    // keeps duplicates out.
                    if(!item.getCparams().equals("null")&&!item.getCparams().isEmpty()){
                        if(!moduleNames.contains(item.getCparams()))
                            moduleNames.add(item.getCparams());
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Iterator<String> keys = jobj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key has its own try, so a value that is not a JSON object is skipped
                // without stopping the others.
                try {
                    if (jobj.getJSONObject(key).has("moduleId")) {
                        JSONObject jorder = jobj.getJSONObject(key);
                        if(jorder.has("contents")){
                            JSONArray array = jorder.getJSONArray("contents");
                            // Only the first element of "contents" is used, and its moduleId is
                            // replaced by the outer object's moduleId.
                            SplashItem item = new SplashItem(array.getJSONObject(0));
                            item.setModuleId(Integer.parseInt(jorder.getString("moduleId")));
                            modules.put(jorder.getString("moduleId"),item);
                            if(!item.getCparams().equals("null")&&!item.getCparams().isEmpty()){
                                // Unlike the "datas" branch, this branch also requires cparams to
                                // pass DownloadManager.isValidUrl.
                                if(!moduleNames.contains(item.getCparams()))
                                    if(DownloadManager.isValidUrl(item.getCparams()))
                                        moduleNames.add(item.getCparams());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every construction, even when no URL was collected.
        DownloadManager.getInstance(context).download(moduleNames);
    }

    public static void save(Context context, JSONObject jobj, boolean bAuto){

        // An empty object serializes as "{}" and leaves the current instance and the stored file
        // untouched.
        if(!jobj.toString().equals("{}")){

            instance = new SplashCache(context,jobj);

            // Only non-automatic loads are persisted; automatic ones just rebuild the in-memory
            // instance.
            if(!bAuto) {

                writeToFile(context, jobj);
                SubscribePrefs prefs = SubscribeManager.getInstance(context).getPrefs();
                SharedPreferences sp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
                sp.edit().putLong("SplashResourses_last_request_time", System.currentTimeMillis()).commit();
                // Stored as channel and userFrom joined by "&", e.g. channel "abc" with userFrom 3
                // gives "abc&3", and a missing userFrom gives "abc&null".
                sp.edit().putString("SplashResourses_data_prams", prefs.getUtmSource().getBuyChannel()+"&"+prefs.getUtmSource().getUserFrom()).commit();

            }

        }
    }
    private static void writeToFile(Context context, JSONObject jobj){
        Logger.log("SplashResourses.saveToFile() -> " + jobj.toString());
        FileUtil.saveByteToSDFile(jobj.toString().getBytes(), getCacheFile(context));
    }


    /**
     * The first context's files directory decides the path for the rest of the process.
     */
    static String getCacheFile(Context context){
        if (cachePath == null) {
            cachePath = context.getFilesDir()+File.separator+CACHE_PATH;
        }
        return cachePath;
    }
}
