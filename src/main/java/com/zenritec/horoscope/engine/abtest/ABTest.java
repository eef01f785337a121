/*
 * Splits users into A/B groups and remembers the choice. The groups are found by reflection over
 * the class's own fields that carry TestUserModel. The chosen value is kept both in memory and in
 * the "sp_go_user" preferences under KEY_USER. The first getUser call with nothing saved draws a
 * group at random, and setUpgradeUser and changeUserType overwrite it. getInstance is synchronized
 * on the class and the state-changing methods on the instance.
 */
package com.zenritec.horoscope.engine.abtest;

import com.zenritec.horoscope.db.SharedPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A/B user split. The groups are the String fields below marked with TestUserModel; a user is put
 * into one once, weighted by odds (upgrade users into the upgrade group), and keeps it.
 */
public class ABTest {

    @TestUserModel
    public static final String USER_DEFAULT = "";

    @TestUserModel(isUpGradeUser = true)
    public static final String USER_UPGRADE = "w";

    private static final String KEY_USER = "key_ab_test_user";

    private static ABTest instance;

    /**
     * Java does not specify the order that getDeclaredFields returns, so changeUserType cycles in
     * whatever order the runtime gives.
     */
    private final List<Field> groups = new ArrayList<>();
    private String user;

    private ABTest() {
        for (Field field : ABTest.class.getDeclaredFields()) {
            if (field.isAnnotationPresent(TestUserModel.class)) {
                groups.add(field);
            }
        }
        // This is null when nothing was saved, which makes the first getUser call pick and save a
        // group.
        user = SharedPrefs.getInstance("sp_go_user").getStringOrDefault(KEY_USER, null);
    }

    public static synchronized ABTest getInstance() {
        if (instance == null) {
            instance = new ABTest();
        }
        return instance;
    }

    public synchronized String getUser() {
        if (user == null) {
            saveUser(pickGroup());
        }
        return user;
    }

    public boolean isTestUser(String group) {
        return getUser().equals(group);
    }

    public synchronized void setUpgradeUser() {
        for (Field field : groups) {
            if (field.getAnnotation(TestUserModel.class).isUpGradeUser()) {
                saveUser(valueOf(field));
                return;
            }
        }
    }

    /**
     * Moves the user to the next group, for testing from the debug panel.
     */
    public synchronized void changeUserType() {
        String current = getUser();
        for (int i = 0; i < groups.size(); i++) {
            if (valueOf(groups.get(i)).equals(current)) {
                // The modulo wraps the last group back to the first. A saved value that matches no
                // group leaves the user unchanged.
                saveUser(valueOf(groups.get((i + 1) % groups.size())));
                return;
            }
        }
    }

    private String pickGroup() {
        int total = 0;
        for (Field field : groups) {
            total += odds(field);
        }
        // Example with weights 3 and 1: the total is 4 and pick is 0 to 3. Pick 2 minus 3 drops
        // below 0, giving the first group. Pick 3 reaches 0 at the first group and -1 at the
        // second. With a total of 0 nothing drops below 0, and USER_DEFAULT is returned.
        int pick = total > 0 ? new Random().nextInt(total) : 0;
        for (Field field : groups) {
            pick -= odds(field);
            if (pick < 0) {
                return valueOf(field);
            }
        }
        return USER_DEFAULT;
    }

    private int odds(Field field) {
        TestUserModel model = field.getAnnotation(TestUserModel.class);
        // Upgrade groups weigh 0, so the random draw never picks them; only setUpgradeUser assigns
        // one.
        return model.isUpGradeUser() ? 0 : model.odds();
    }

    private void saveUser(String value) {
        user = value;
        SharedPrefs.getInstance("sp_go_user").setStringSync(KEY_USER, value);
    }

    private static String valueOf(Field field) {
        try {
            // The group fields are static, so no instance is passed.
            return (String) field.get(null);
        } catch (IllegalAccessException e) {
            return USER_DEFAULT;
        }
    }
}
