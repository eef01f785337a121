/*
 * Central data access point for the app: it loads zodiac signs, forecasts, compatibility, quizzes,
 * articles and tarot cards, and it fetches remote A/B, base and function configs and sends
 * feedback. A single lazily created instance wires the HTTP API, the Room database and a
 * repository in its constructor, and every method shares those three. Most loaders return RxJava 1
 * Observables with RxUtils.applySchedulers() composed, so nothing runs until the caller
 * subscribes. Fire-and-forget methods (fetchIpInfo, loadCache, prepareVideos, refreshData,
 * submitFeedback) subscribe internally and store results in SharedPrefs, the database or config
 * holders. Several fetches write a cache row that a later read, such as loadCachedArticles,
 * depends on.
 */
package com.zenritec.horoscope.engine.horoscope;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.abtest.client.AbTestRequest;
import com.abtest.client.error.AbTestException;
import com.base.config.ConfigCallback;
import com.base.config.error.ConfigException;
import com.base.config.error.IllegalParamException;
import com.base.config.error.NetworkException;
import com.base.config.error.NullParamException;
import com.base.services.conf.ConfigurationApi;
import com.cs.bd.ad.AdSdkApi;
import com.cs.statistic.utiltool.Machine;
import com.cs.utils.net.request.THttpRequest;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.premium.base.AbAdPremiumPage;
import com.zenritec.horoscope.db.AppDatabase;
import com.zenritec.horoscope.db.DatabaseHolder;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.RemoteConfigHolder;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.http.HoroscopeApi;
import com.zenritec.horoscope.engine.http.RawHttpClient;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.model.abtest.AdEntry;
import com.zenritec.horoscope.entity.model.abtest.AdResponse;
import com.zenritec.horoscope.entity.model.config.BaseConfigResponse;
import com.zenritec.horoscope.entity.model.config.ConfigSwitches;
import com.zenritec.horoscope.entity.model.config.ConfigValue;
import com.zenritec.horoscope.entity.model.horoscope.AttributedContent;
import com.zenritec.horoscope.entity.model.horoscope.BaseForecast;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityResult;
import com.zenritec.horoscope.entity.model.horoscope.HoroscopeResponse;
import com.zenritec.horoscope.entity.model.horoscope.ArticleItem;
import com.zenritec.horoscope.entity.model.horoscope.QuizQuestionBean;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.entity.model.horoscope.ScoreDetail;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.entity.model.horoscope.article.ArticleTopics;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.TagInfo;
import com.zenritec.horoscope.utils.TimeUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HoroscopeDataManager {

  /**
   * The holder idiom creates the instance only when this is first called, and JVM class
   * initialisation makes that creation happen once even under concurrent first calls.
   */
  public static HoroscopeDataManager getInstance() {
    return SingletonHolder.instance;
  }

  private static class SingletonHolder {
    private static final HoroscopeDataManager instance = new HoroscopeDataManager();
  }

  /**
   * Remote endpoint wrapper, shared by the repository and the direct calls below.
   */
  private HoroscopeApi api;

  /**
   * Room database used for zodiac signs, collections, A/B entries, function config and the article
   * cache.
   */
  private AppDatabase database;

  /**
   * Receives the same api and database, so forecasts loaded through it use the same storage as
   * this class.
   */
  private HoroscopeRepository repository;

  private HoroscopeDataManager() {
    api = HoroscopeApi.getInstance();
    database = DatabaseHolder.getInstance().getDatabase();
    repository = new HoroscopeRepository(api, database);
  }

  /**
   * Seeds the zodiac sign table from a bundled JSON raw resource, but only when the table is empty
   * (count <= 0), so repeated launches do not insert duplicates. It runs a synchronous DAO query
   * and insert, so it must be called off the main thread; prepareData calls it inside its map
   * step.
   */
  private void initHoroscopeData() {
    Logger.info("<initHoroscopeData> start ");
    int count = database.zodiacSignDao().count();
    Logger.info("<initHoroscopeData> count = " + count);
    if (count <= 0) {
      InputStream inStream = HoroscopeApp.getAppContext().getResources().openRawResource(R.raw.s);
      String json = StringUtils.streamToString(inStream);

      // 定义一个TypeToken，转换后的类型就是泛型的类型
      Type type = new TypeToken<List<ZodiacSign>>() {
      }.getType();
      // Gson needs the TypeToken's Type to build a List of ZodiacSign; a plain List.class would
      // yield untyped maps.
      List<ZodiacSign> result = new Gson().fromJson(json, type);
      database.zodiacSignDao().insert(result.toArray(new ZodiacSign[12]));
      Logger.info("<initHoroscopeData> insert finish ");
    }
  }

  /**
   * Startup sequence: starts the IP lookup without waiting for it, seeds the sign table, then
   * emits whether the user has already chosen a sign. The map step measures how long seeding took;
   * the flatMap holds the result back so the splash lasts about a second. Example: seeding takes
   * 300 ms, so needShowLoading is false and a 1 second delay is added; seeding takes 1500 ms, so
   * the delay is 0.
   */
  public Observable<Boolean> prepareData() {
    fetchIpInfo();
    return Observable.just(System.currentTimeMillis())
        .map(new Func1<Long, Boolean>() {
          @Override public Boolean call(Long startTime) {
            initHoroscopeData();

            // True only when seeding alone exceeded 1000 ms; the next step receives this value as
            // the parameter named fast.
            boolean needShowLoading = System.currentTimeMillis() - startTime > 1000;
            return needShowLoading;
          }
        })
        .flatMap(new Func1<Boolean, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(Boolean fast) {
            // no extra delay when the data initialisation already took over a second
            final long delay = fast ? 0 : 1;
            Logger.debug("delay: " + delay);
            // The read is wrapped in just(...).delay(...) so the emitted value reaches the
            // subscriber only after the chosen delay.
            return Observable.just(SharedPrefs.getInstance("user_config")
                .getBooleanOrDefault("key_had_choose_horoscope", false))
                .delay(delay, TimeUnit.SECONDS);
          }
        })
        .compose(RxUtils.applySchedulers());
  }

  /**
   * Fire-and-forget request on the io scheduler; its only effects are two SharedPrefs writes, so
   * callers get no result and failures leave the old values in place.
   */
  public void fetchIpInfo() {
    RawHttpClient.getInstance()
        .fetchRaw()
        .subscribeOn(Schedulers.io())
        .subscribe(new RxUtils.SimpleObserver() {
          @Override public void onNext(Object data) {
            Response response = (Response) data;
            handleIpResponse(response);
          }

          // Only a successful response is used. The HTTP Date header is parsed and stored
          // synchronously as the current time, then the body is read as JSON and its country field
          // is lowercased and stored. A missing country key or an unreadable body throws inside
          // the try and is only printed, so the stored time can still be updated while the country
          // keeps its previous value.
          public void handleIpResponse(Response response) {
            String countyInfo = "";
            if (response != null && response.isSuccessful()) {
              SharedPrefs.getInstance("sp_go_user")
                  .setLongSync("key_current_time",
                      TimeUtils.parseHttpDate(response.headers().get("date")));
              Logger.debug("通过IP 获取当前时间： "
                  + response.headers().get("date")
                  + "| 转化后时间戳"
                  + TimeUtils.parseHttpDate(response.headers().get("date")));
              try {
                // OkHttp's body string() consumes the stream, so the body can be read only once
                // here.
                String jsonString = response.body().string();
                JSONObject jsonObject = new JSONObject(jsonString);
                countyInfo = jsonObject.getString("country").toLowerCase();
                // An empty country string is not stored, so an earlier stored country is not
                // overwritten with blank.
                if (!TextUtils.isEmpty(countyInfo)) {
                  Logger.debug("通过IP 获取国家： " + countyInfo);
                  SharedPrefs.getInstance("sp_go_user").setString("country", countyInfo);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

  /**
   * Maps a forecast kind code to a repository loader: 1 user horoscope, 2 user sign horoscope, 3
   * daily, 4 weekly, 5 monthly, 6 yearly. Any other value matches no case and null is returned, so
   * callers must pass 1 to 6.
   */
  public Observable<BaseForecast> requestForecast(int sign) {
    Observable<BaseForecast> ret = null;
    switch (sign) {
      case 1:
        ret = repository.loadUserHoroscope();
        break;
      case 2:
        ret = repository.loadUserSignHoroscope();
        break;
      case 3:
        ret = repository.loadDaily();
        break;
      case 4:
        ret = repository.loadWeekly();
        break;
      case 5:
        ret = repository.loadMonthly();
        break;
      case 6:
        ret = repository.loadYearly();
        break;
    }
    return ret;
  }

  /**
   * Requests compatibility with card.getScore() and card.getRank() as the two arguments and turns
   * the response into a single-element card list.
   */
  public Observable<List<Card>> loadCompatibility(final CompatibilityInfoCard card) {
    return api.getCompatibility(card.getScore(), card.getRank())
        .map(new Func1<HoroscopeResponse, List<Card>>() {
          @Override public List<Card> call(HoroscopeResponse response) {
            return toCards(response);
          }

          // Builds one ScoreDetail whose signs come from the request card, not the response. The
          // score is the percent of the first match result, so an empty match list makes get(0)
          // throw, which RxJava's map delivers to the subscriber as onError.
          public List<Card> toCards(HoroscopeResponse response) {
            List<Card> result = new ArrayList<>();
            ScoreDetail detail = new ScoreDetail();
            detail.setFirstSign(card.getScore());
            detail.setSecondSign(card.getRank());
            detail.setIconRes(R.drawable.j_);
            detail.setSummary(response.getOverall().getContent());
            detail.setScore(response.getMatchResults().get(0).getPercent());
            result.add(detail);
            return result;
          }
        })
        .compose(RxUtils.applySchedulers());
  }

  /**
   * Same single-card shape as loadCompatibility, but the signs, summary and score all come from
   * the love compatibility response, and a different icon is set.
   */
  public Observable<List<Card>> loadLoveCompatibility(final CompatibilityInfoCard card) {
    return api.getLoveCompatibility(card.getScore(), card.getRank())
        .map(new Func1<CompatibilityResult, List<Card>>() {
          @Override public List<Card> call(CompatibilityResult response) {
            return toCards(response);
          }

          public List<Card> toCards(CompatibilityResult result1) {
            List<Card> result = new ArrayList<>();
            ScoreDetail detail = new ScoreDetail();
            detail.setFirstSign(result1.getFirstSign());
            detail.setSecondSign(result1.getSecondSign());
            detail.setIconRes(R.drawable.jw);
            detail.setSummary(result1.getContent().getContent());
            detail.setScore(result1.getScore());
            result.add(detail);
            return result;
          }
        })
        .compose(RxUtils.applySchedulers());
  }

  /**
   * Wraps the synchronous DAO query so it runs on subscribe. The OnSubscribe only calls onNext and
   * never onCompleted, so subscribers waiting for completion will not see it.
   */
  public Observable<List<ZodiacSign>> loadZodiacSigns() {
    return Observable.create(
        new Observable.OnSubscribe<List<ZodiacSign>>() {
          @Override public void call(Subscriber<? super List<ZodiacSign>> subscriber) {
            subscriber.onNext(database.zodiacSignDao().getAllHoroscopes());
          }
        }).compose(RxUtils.applySchedulers());
  }

  /**
   * Synchronous variant that hits the database on the calling thread, so it must not be called on
   * the main thread.
   */
  public List<ZodiacSign> getZodiacSigns() {
    return database.zodiacSignDao().getAllHoroscopes();
  }

  /**
   * Passes "%" + tag as the pattern argument, e.g. tag "love" becomes "%love", a form that under
   * SQL LIKE matches any value ending in the tag. The LiveData re-emits the count when the table
   * changes.
   */
  public LiveData<Integer> getResultCount(String fieldName, String tag) {
    return database.collectionDao().countCollections(fieldName, "%" + tag);
  }

  public LiveData<List<CollectionBean>> getCollections() {
    return database.collectionDao().getCollections();
  }

  /**
   * Posts collectionDao().delete with the given items to a worker thread and returns at once; the
   * vararg may be empty.
   */
  public void saveCollections(final CollectionBean... items) {
    ThreadUtils.postToWorker(new Runnable() {
      @Override public void run() {
        database.collectionDao().delete(items);
      }
    });
  }

  /**
   * Decodes the stored A/B JSON into an AdResponse. It returns null for a null entry, empty
   * content or malformed JSON, and callers pass that null straight to EngineConfig.
   */
  private AdResponse parseAdResponse(AdEntry adEntry) {
    if (adEntry != null && !TextUtils.isEmpty(adEntry.getContent())) {
      Gson gson = new Gson();
      try {
        return gson.fromJson(adEntry.getContent(), AdResponse.class);
      } catch (Exception e) {
        // do nothing
      }
    }
    return null;
  }

  /**
   * Builds and sends the A/B test request for three module ids under config id 307. A response is
   * stored and applied on a worker thread; request exceptions and failures are ignored, so the
   * previously stored config stays in effect.
   */
  public void loadCache() {
    String commonPhoneFundId = AppUtils3.getCid(HoroscopeApp.getAppContext());
    int cdays = AdSdkApi.calculateCDays(HoroscopeApp.getAppContext(),
        UserInstallTracker.getInstance().getInstallTime());
    Logger.debug("<loadNewABTestData> cdays = " + cdays);
    int[] ads = new int[] { 286, 342, 397 };
    // Integer.valueOf throws NumberFormatException for a non-numeric cid, and the catch below only
    // handles AbTestException, so such a value propagates to the caller.
    AbTestRequest startRequest = new AbTestRequest.Builder().setModuleIds(ads)
        .setCid(Integer.valueOf(commonPhoneFundId))
        .setConfigId(307)
        .setVersionCode(AppUtils2.getVersionCode())
        .setCountry(Locale.getDefault().getCountry())
        .setPackageType(AbTestRequest.Builder.PackageType.MAIN_PACKAGE)
        .setCdays(cdays)
        .setUserType(ABTest.getInstance().isTestUser("") ? 1 : 2)
        .setAndroidId(
            Settings.System.getString(HoroscopeApp.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID))
        .setBuyChannel(BuyChannelSdk.getBuyChannel())
        .setChannelType(BuyChannelSdk.getChannelType())
        .build(HoroscopeApp.getAppContext());

    try {
      startRequest.execute(new AbTestRequest.ResponseCallback() {
        @Override public void onRequestException(THttpRequest request, int errorCode) {
        }

        @Override public void onResponse(String result) {
          Logger.verbose("<loadNewABTestData> response = " + result);
          // The stored entry reuses 307, the same number passed to setConfigId, so each new
          // response replaces the previous row only if the DAO insert replaces on conflict.
          final AdEntry entry = new AdEntry();
          entry.setId(307);
          entry.setContent(result);

          // Order matters: the row is saved, then the config is applied, then the event is posted,
          // so anyone reacting to AbConfigFetchedEvent already sees the new config.
          ThreadUtils.postToWorker(new Runnable() {
            @Override public void run() {
              database.abTestDao().insert(entry);
              EngineConfig.getInstance().applyConfig(parseAdResponse(entry));
              EventBus.getDefault().post(new AbAdPremiumPage.AbConfigFetchedEvent());
            }
          });
        }

        @Override public void onRequestFailed(THttpRequest request, String headerField,
            int responseCode) {
        }
      });
    } catch (AbTestException e) {
      Logger.debug("<loadNewABTestData> error = " + e.getMessage());
    }
  }

  /**
   * Same decoding rule as parseAdResponse but for the base config: null on a null entry, empty
   * content or bad JSON.
   */
  private BaseConfigResponse parseBaseConfig(AdEntry adEntry) {
    if (adEntry != null && !TextUtils.isEmpty(adEntry.getContent())) {
      Gson gson = new Gson();
      try {
        return gson.fromJson(adEntry.getContent(), BaseConfigResponse.class);
      } catch (Exception e) {
        // do nothing
      }
    }
    return null;
  }

  /**
   * Fetches the remote base configuration with the common params, stores the returned key/value
   * map as JSON in an AdEntry with id 1574, then updates EngineConfig from that same entry.
   * Parameter, config and network exceptions thrown when the request is set up are only printed.
   */
  public void prepareVideos() {
    try {
      ConfigurationApi.getConfiguation(HoroscopeApp.getAppContext(),
          BaseConfigResponse.getRequestParam(),
          buildCommonParams(HoroscopeApp.getAppContext()),
          new ConfigCallback<Map<String, String>>() {
            @Override public void onSuccess(Map<String, String> values) {
              // The map is turned back into JSON so parseBaseConfig can read it as a
              // BaseConfigResponse with the same Gson path used for stored entries.
              String result = new Gson().toJson(values);
              AdEntry entry = new AdEntry();
              entry.setId(1574);
              entry.setContent(result);
              database.abTestDao().insert(entry);
              EngineConfig.getInstance().updateBaseConfig(parseBaseConfig(entry));
              Logger.debug("<loadNewBaseConfigData> response = " + result);
            }

            @Override public void onFailure(Exception e) {
              e.printStackTrace();
              Logger.debug("<loadNewBaseConfigData> error = " + e.getMessage());
            }
          });
    } catch (NullParamException e) {
      e.printStackTrace();
    } catch (IllegalParamException e) {
      e.printStackTrace();
    } catch (ConfigException e) {
      e.printStackTrace();
    } catch (NetworkException e) {
      e.printStackTrace();
    }
  }

  /**
   * 构建公共参数
   */
  private Map<String, Object> buildCommonParams(Context context) {
    // Five request parameters: language, country, channel, version name and version code.
    Map<String, Object> params = new HashMap<>();
    params.put("lang", LanguageManager.getCurrentLanguage());
    params.put("country", AppUtils3.getCountry(context));
    params.put("channel", AppUtils3.getChannel(context));
    params.put("cversion_name", AppUtils2.getVersionName());
    params.put("cversion_number", AppUtils2.getVersionCode());
    return params;
  }

  /**
   * Returns null for a null ConfigValue or a value that is not valid JSON for ConfigSwitches; the
   * parse error is only printed.
   */
  private ConfigSwitches parseFunctionConfig(ConfigValue configValue) {
    if (configValue != null) {
      String value = configValue.getValue();
      try {
        return new Gson().fromJson(value, ConfigSwitches.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Downloads the function switches for the current channel type and language, stores the raw
   * body, then publishes the parsed switches to RemoteConfigHolder. Malformed JSON publishes null,
   * because parseFunctionConfig swallows the error.
   */
  public void refreshData() {
    api.getFunctionConfig(BuyChannelSdk.getChannelType(),
        LanguageManager.getCurrentLanguage())
        .compose(RxUtils.applySchedulers())
        .subscribe(new RxUtils.SimpleObserver() {
          @Override public void onNext(Object data) {
            ResponseBody response = (ResponseBody) data;
            handleFunctionConfig(response);
          }

          public void handleFunctionConfig(ResponseBody response) {
            try {
              String body = response.string();
              Logger.debug("<LoadFunctionConfig>: response:" + body);
              ConfigValue configValue = new ConfigValue();
              configValue.setValue(body);
              // The raw text is saved before parsing, so even an unparsable body is kept in the
              // table.
              database.functionConfigDao().insert(configValue);
              RemoteConfigHolder.getInstance().setConfig(parseFunctionConfig(configValue));
            } catch (IOException e) {
              e.printStackTrace();
              Logger.debug("<LoadFunctionConfig>: response:解析错误");
              // A body read failure is routed to this observer's onError, so both a failed request
              // and an unreadable body end up logged the same way.
              onError(e);
            }
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            Logger.debug("<LoadFunctionConfig>: 请求失败");
          }
        });
  }

  /**
   * Uploads user feedback; the content and the device info are DES-encrypted,
   * the contact may be empty.
   */
  public void submitFeedback(String fbContent, String fbContact, String mem) {
    // Null content becomes an empty string and is sent unencrypted; any other content, including
    // an empty one, is DES-encrypted and Base64-encoded by encrypt.
    if (fbContent == null) {
      fbContent = "";
    } else {
      fbContent = encrypt(fbContent);
    }

    // The contact is sent as given, without encryption; only null is replaced by an empty string.
    if (fbContact == null) {
      fbContact = "";
    }

    String appKey = String.valueOf(167);
    String appVersion = AppUtils2.getVersionName();
    String appBuild = AppUtils2.getVersionCodeText();
    String apiVersion = "4";
    // Device details are built as key=value lines and encrypted like the content.
    String deviceInfo = encrypt(buildFeedbackInfo(mem));
    api.submitFeedback("https://fb.feedback.example/userfeedback/interface/clientfeedbackdes.jsp",
        appKey, fbContent, fbContact, appVersion, appBuild, apiVersion, deviceInfo)
        .compose(RxUtils.applySchedulers())
        .subscribe(new RxUtils.SimpleObserver() {
          // The response body is not inspected; any emitted item counts as a successful upload and
          // is only logged.
          @Override public void onNext(Object data) {
            ResponseBody response = (ResponseBody) data;
            handleFeedbackResponse(response);
          }

          public void handleFeedbackResponse(ResponseBody responseBody) {
            Logger.info("用户反馈：上传成功");
          }
        });
  }

  /**
   * Produces newline-separated key=value lines. Model and manufacturer are appended back to back,
   * e.g. MODEL "Pixel 7" and MANUFACTURER "Google" give "PhoneModel=Pixel 7Google". The memory
   * line is added only when totalMem is non-empty.
   */
  private String buildFeedbackInfo(String totalMem) {
    StringBuilder builder = new StringBuilder();
    builder.append("Product=");
    builder.append(Build.PRODUCT);
    builder.append("\nPhoneModel=");
    builder.append(Build.MODEL);
    builder.append(Build.MANUFACTURER);
    builder.append("\nAndroidVersion=");
    builder.append(Build.VERSION.RELEASE);
    builder.append("\nDevice=");
    builder.append(Build.DEVICE);
    builder.append("\nBoard=");
    builder.append(Build.BOARD);
    builder.append("\nDensity=");
    builder.append(ScreenUtils.density);
    builder.append("\nCountry=");
    builder.append(Locale.getDefault().getCountry());
    builder.append("\nAndroidId=");
    builder.append(AppUtils2.getAndroidId(HoroscopeApp.getAppContext()));
    builder.append("\nSimCountry=");
    builder.append(Machine.getSimCountryIso(HoroscopeApp.getAppContext(), false));
    builder.append("\nSimOperator=");
    builder.append(Machine.getSimCountryIso(HoroscopeApp.getAppContext(), false));
    builder.append("\nLanguage=");
    builder.append(LanguageManager.getCurrentLanguage());

    if (!TextUtils.isEmpty(totalMem)) {
      builder.append("\nTotalMemSize=");
      builder.append(totalMem);
    }

    return builder.toString();
  }

  /**
   * Encrypts the UTF-8 bytes of strIn with DES and returns them Base64-encoded. Android's
   * Base64.DEFAULT inserts line breaks in long output and ends with a newline. Any exception,
   * including key or cipher setup errors, is printed and the empty string is returned, so callers
   * get "" rather than an exception.
   */
  private String encrypt(String strIn) {
    String encryptedString = "";

    try {
      DESKeySpec desKeySpec = new DESKeySpec("".getBytes()); // 由键值创建密钥材料
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES"); // 生产密钥的对象
      SecretKey secretKey = keyFactory.generateSecret(desKeySpec); // 生成密钥
      Cipher cipher = Cipher.getInstance("DES"); // 选择加密算法
      cipher.init(Cipher.ENCRYPT_MODE, secretKey); // 初始化Cipher
      byte[] encryptedBytes = cipher.doFinal(strIn.getBytes("utf-8")); // 加密

      encryptedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return encryptedString;
  }

  /**
   * Flattens the topics of all subjects in order and returns a new list starting at the first
   * topic whose id equals departTopicId. Example: subjects A{1,2} and B{3} with id 2 give [2,3].
   * It returns null for null subjects, an id <= 0 or no match; a subject with a null topic list
   * makes addAll throw.
   */
  public ArrayList<QuizSubjectBean.QuizTopicBean> findTopicsFrom(List<QuizSubjectBean> subjects,
      int departTopicId) {
    if (subjects == null || departTopicId <= 0) {
      return null;
    }
    ArrayList<QuizSubjectBean.QuizTopicBean> topics = new ArrayList<>();
    for (QuizSubjectBean subject : subjects) {
      List<QuizSubjectBean.QuizTopicBean> topicItems = subject.getTopics();
      topics.addAll(topicItems);
    }

    for (QuizSubjectBean.QuizTopicBean topic : topics) {
      if (topic.getId() == departTopicId) {
        int startIndex = topics.indexOf(topic);
        // subList is a view backed by topics, so it is copied into a new ArrayList that callers
        // can change on its own.
        List<QuizSubjectBean.QuizTopicBean> cached = topics.subList(startIndex, topics.size());
        ArrayList<QuizSubjectBean.QuizTopicBean> result = new ArrayList<>(cached);
        return result;
      }
    }
    return null;
  }

  /**
   * The quiz loaders below forward to the API and only add the shared scheduler composition.
   */
  public Observable<List<QuizSubjectBean>> loadQuizSubjects() {
    return api.getQuizSubjects().compose(RxUtils.applySchedulers());
  }

  public Observable<List<QuizQuestionBean>> loadQuizQuestions(int topicId) {
    return api.getQuizQuestions(topicId).compose(RxUtils.applySchedulers());
  }

  public Observable<ArticleItem> loadQuizAnswer(int articleId, String resultId) {
    return api.getQuizAnswers(articleId, resultId).compose(RxUtils.applySchedulers());
  }

  public Observable<List<ArticleTopics.Topic>> loadArticleTopics(int typeId) {
    return api.getArticleTopics(typeId)
        .map(new Func1<ArticleTopics, List<ArticleTopics.Topic>>() {
          @Override public List<ArticleTopics.Topic> call(ArticleTopics result) {
            return toTopics(result);
          }

          // A null response becomes an immutable empty list, so subscribers need no null check; a
          // non-null response with null topics still yields null.
          public List<ArticleTopics.Topic> toTopics(ArticleTopics items) {
            if (items == null) {
              return Collections.emptyList();
            }
            return items.topics;
          }
        })
        .compose(RxUtils.applySchedulers());
  }

  /**
   * For every sign id emitted by CurrentSign, requests that sign's articles of the given type,
   * caches the page and emits its items. A null or empty page emits null and leaves the cache
   * unchanged.
   */
  public Observable<List<Articles.ArticleBean>> loadArticles(final int type) {
    return CurrentSign.getInstance()
        .getSignIdObservable()
        .flatMap(new Func1<Integer, Observable<Articles>>() {
          @Override public Observable<Articles> call(Integer signId) {
            return getArticlesFor(signId);
          }

          public Observable<Articles> getArticlesFor(Integer signId) {
            return api.getArticles(type, signId);
          }
        })
        .map(new Func1<Articles, List<Articles.ArticleBean>>() {
          @Override public List<Articles.ArticleBean> call(Articles articles) {
            return toItems(articles);
          }

          public List<Articles.ArticleBean> toItems(Articles articles) {
            List<Articles.ArticleBean> result = null;
            if (articles != null && !articles.items.isEmpty()) {
              // cache the fetched page per type for offline use
              TagInfo tagInfo = new TagInfo();
              tagInfo.setId(type);
              tagInfo.setName(new Gson().toJson(articles));
              database.articleDao().insert(tagInfo);
              result = articles.items;
            }
            return result;
          }
        })
        .compose(RxUtils.applySchedulers());
  }

  /**
   * Reads the cached page that loadArticles stored for this type id and returns its items, or null
   * when nothing is cached. Malformed cached JSON makes Gson throw, which reaches the subscriber
   * as onError.
   */
  public Observable<List<Articles.ArticleBean>> loadCachedArticles(final int typeId) {
    return Observable.just(typeId)
        .map(new Func1<Integer, List<Articles.ArticleBean>>() {
          @Override public List<Articles.ArticleBean> call(Integer id) {
            return getCached(id);
          }

          public List<Articles.ArticleBean> getCached(Integer typeId) {
            TagInfo tagInfo = database.articleDao().getArticle(typeId);
            if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getName())) {
              return new Gson().fromJson(tagInfo.getName(), Articles.class).items;
            }
            return null;
          }
        })
        .compose(RxUtils.applySchedulers());
  }

  /**
   * Requests one news page per emitted sign id, using the fixed arguments 501 and 5, and emits the
   * raw Articles without caching.
   */
  public Observable<Articles> loadNewsArticles() {
    return CurrentSign.getInstance()
        .getSignIdObservable()
        .flatMap(new Func1<Integer, Observable<Articles>>() {
          @Override public Observable<Articles> call(Integer signId) {
            return getPage(signId);
          }

          public Observable<Articles> getPage(Integer signId) {
            return api.getNewsArticlesPage(501, signId, 5);
          }
        })
        .compose(RxUtils.applySchedulers());
  }

  /**
   * Builds the daily tarot request from today's date and the birth date string, then caches each
   * emitted card before the subscriber receives it.
   */
  public Observable<AttributedContent> loadTarotCard(final String birthData) {
    // Locale.US keeps the date digits ASCII, e.g. 2024-03-05, whatever the device locale.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String date = sdf.format(new Date());
    // birthData is concatenated without URL encoding, so it must already be safe for a query
    // string.
    String url = "https://api.tarot.com/product/feeds-otd-tarot-card/"
        + date
        + "?birth_date="
        + birthData
        + "&partner=examplepartner&key=YOUR_TAROT_API_KEY&campaign=daily_app";
    return RawHttpClient.getInstance().fetchBean(url)
        .doOnNext(new Action1<AttributedContent>() {
          @Override public void call(AttributedContent attributedContent) {
            saveTarotData(attributedContent);
          }

          // The card JSON is stored with the birth date string itself as the key, so each birth
          // date keeps its own cached card, and a shared timestamp records when the last card was
          // saved.
          public void saveTarotData(AttributedContent tarotData) {
            Logger.debug("tarotData:" + new Gson().toJson(tarotData));
            SharedPrefs.getInstance("sp_go_user")
                .setString(birthData, new Gson().toJson(tarotData));
            SharedPrefs.getInstance("sp_go_user")
                .setLong("key_save_to_tarot_time", System.currentTimeMillis());
          }
        })
        .compose(RxUtils.applySchedulers());
  }
}
