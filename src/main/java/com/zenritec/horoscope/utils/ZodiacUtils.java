package com.zenritec.horoscope.utils;

public final class ZodiacUtils {

    /**
     * First day of each sign in month order: Capricorn ends on Jan 19, Aquarius starts on Jan 20.
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    /**
     * Sign id 1..12 (Aries..Pisces) for a birthday; month is 1..12.
     */
    public static int getSignIndex(int month, int day) {
        // The sign that starts in a month: Aquarius (11) in January, ..., Capricorn (10) in
        // December; days before the start belong to the sign before it.
        int sign = (month + 9) % 12 + 1;
        // Example: Jan 19 gives (1 + 9) % 12 + 1 = 11, and 19 < 20 moves it to 10 (Capricorn). Mar
        // 20 gives 1, which wraps to 12.
        if (day < START_DAYS[month - 1]) {
            sign = sign == 1 ? 12 : sign - 1;
        }
        return sign;
    }
}
