/*
 * Holds the shared-preference key strings; TiltmeterShape reads the danger and warning tilt
 * thresholds by these keys.
 */
package ru.brilatro.inclinometer.utils;

/**
 * Settings Constants
 */
public final class PrefConsts
{
    /** Класс-утилита предусматривает закрытый конструктор-заглушку. */
    private PrefConsts()
    {
        super();
    }

    public static final String SENSITIVITY = "sensitivity";
    public static final String IS_ALARM_ON = "isAlarmOn";
    public static final String DANGER_LEVEL = "dangerLevel";
    public static final String WARNING_LEVEL = "warningLevel";
}
