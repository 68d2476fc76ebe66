/* Stand-in for the TodayStepCounter library (not rebuilt): counts the day's steps from the step counter sensor.
   The sensor gives the steps since boot; the first reading of a day is that day's base (kept in preferences). */
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {
    private SensorManager sensorManager;
    private SharedPreferences sp;
    private String day;
    private int base;
    private volatile int steps;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return todaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("today_step", Context.MODE_PRIVATE);
        day = sp.getString("day", "");
        base = sp.getInt("base", 0);
        steps = sp.getInt("steps", 0);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int reading = (int) event.values[0];
        String today = today();
        if (!today.equals(day)) {
            day = today;
            base = reading;
        } else if (reading < base) {
            // The phone restarted and the sensor counts from 0 again: go on from today's steps.
            base = reading - steps;
        }
        steps = reading - base;
        sp.edit().putString("day", day).putInt("base", base).putInt("steps", steps).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /** 0 once the date has changed and no reading of the new day has come yet. */
    private int todaySteps() {
        return today().equals(day) ? steps : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
