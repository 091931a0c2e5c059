/*
 * Hosts a surface view, a ViewfinderView and the zoomSeekBar child, and drives the camera through
 * its lifecycle. The constructor builds the helpers and works out leftOffset. resume() adds the
 * children once, makes a fresh camera manager and starts the light-sensor and battery listeners.
 * It then opens the camera at once if a surface already exists, or waits for surfaceCreated.
 * initCamera opens the camera only when it is closed, reads zoom into currentZoom and maxZoom, and
 * creates the decode handler that getHandler returns. hasSurface, set and cleared by the surface
 * callbacks, links the two paths.
 */
package com.google.zxing.client.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.zxing.client.android.ViewfinderView;

import java.util.Collection;
import java.util.HashMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import r.f.f.x.a.c;
import r.f.f.x.a.g;
import r.f.f.x.a.j;
import r.f.f.x.a.o.d;
import r.f.f.x.a.o.e;

/**
 * 二维码控件
 */
public class QrView extends RelativeLayout implements SurfaceHolder.Callback {
    public Context context;
    public r.f.f.x.a.b ambientLightManager;
    public r.f.f.x.a.a beepManager;
    public c decodeHandler;
    /**
     * 控制充电状态监听
     */
    public g powerStatusReceiver;
    public boolean hasSurface;
    public Collection<BarcodeFormat> decodeFormats;
    public String characterSet;
    public d cameraManager;
    public ViewfinderView viewfinderView;
    public SurfaceView surfaceView;
    public r.f.f.x.a.p.d zoomSeekBar;
    public int leftOffset;

    // 当前缩放
    public int currentZoom;
    // 最大缩放
    public int maxZoom;
    public ResultCallback callback;
    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.context = context;
        hasSurface = false;
        // The context must be an Activity: both helpers here take one, and the cast throws
        // ClassCastException for any other context.
        powerStatusReceiver = new g((Activity) this.context);
        ambientLightManager = new r.f.f.x.a.b((Activity) this.context);
        beepManager = new r.f.f.x.a.a(this.context);
        Bitmap bitmap = BitmapFactory.decodeResource((this.context).getResources(), j.ic_view_finder);
        // leftOffset is half the screen width left over beside the j.ic_view_finder bitmap; e.g. a
        // screen width of 1080 and a bitmap width of 600 give (1080 - 600) / 2 = 240.
        leftOffset = (this.context).getResources().getDisplayMetrics().widthPixels - bitmap.getWidth();
        leftOffset = leftOffset / 2;
    }

    /**
     * 初始化摄像头
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // 摄像头已打开时不再初始化
        boolean isOpen;
        // The lock is on whichever manager resume last assigned; getZoom also reads through c_3,
        // so it must come after cameraManager.b.
        synchronized (cameraManager) {
            isOpen = cameraManager.c_3 != null;
        }
        if (isOpen) {
            return;
        }
        try {
            cameraManager.b(surfaceHolder);
            // 拿到当前缩放倍率、最大可缩放率
            getZoom();
            // resume sets decodeHandler to null, so one handler is built per resume, using the
            // formats and character set that resume cleared to null.
            if (decodeHandler == null) {
                decodeHandler = new c(this, decodeFormats, new HashMap<>(), characterSet, cameraManager);
            }
        } catch (Exception e) {
            // Any failure while opening is only printed, which leaves decodeHandler null and
            // getHandler returning null.
            e.printStackTrace();
        }
    }
    /**
     * resume is the only place cameraManager is assigned, so initCamera, getZoom and the surface
     * callbacks depend on it having run first.
     */
    public void resume() {
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
        }
        if (viewfinderView == null) {
            viewfinderView = new ViewfinderView(context, null);
        }
        if (zoomSeekBar==null) {
            zoomSeekBar = new r.f.f.x.a.p.d(context);
        }
        // Children are added only while the layout is empty, so repeated resume calls reuse the
        // views created above.
        if (getChildCount()==0) {
            addView(surfaceView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            addView(viewfinderView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            params2.addRule(RelativeLayout.ALIGN_PARENT_END);
            // 48dp 换算为像素
            params2.rightMargin = (int)((leftOffset - (Resources.getSystem().getDisplayMetrics().density * 48.0F + 0.5F))/2.0F);
            addView(zoomSeekBar, params2);

            zoomSeekBar.setOnSeekBarChangeListener(new r.f.f.x.a.p.d.a() {});
        }
        // A new manager is made on every resume, and both the viewfinder and beepManager are
        // pointed at it before the camera opens.
        cameraManager = new d(context.getApplicationContext());
        viewfinderView.setCameraManager(cameraManager);
        this.decodeHandler = null;
        this.ambientLightManager.c();
        beepManager.b = cameraManager;
        // 自动补光模式下监听光线传感器
        if (e.a(PreferenceManager.getDefaultSharedPreferences(beepManager.a)) == e.AUTO) {
            SensorManager sensorManager = (SensorManager) beepManager.a.getSystemService(Context.SENSOR_SERVICE);
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            beepManager.c = lightSensor;
            // On a device with no light sensor, beepManager.c stays null and no listener is
            // registered.
            if (lightSensor != null) {
                sensorManager.registerListener(beepManager, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        g receiver = this.powerStatusReceiver;
        synchronized (receiver) {
            // Flag c keeps the receiver from being registered twice across resumes, while
            // receiver.b() runs in either case.
            if (receiver.c) {
                Log.w("g", "PowerStatusReceiver was already registered?");
            } else {
                receiver.a.registerReceiver(receiver.b, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                receiver.c = true;
            }
            receiver.b();
        }
        this.decodeFormats = null;
        this.characterSet = null;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // An existing surface will not fire surfaceCreated again, so the camera is opened here;
        // otherwise the callback added below opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }
    public void setTorch(boolean on) {
        if (cameraManager!=null) {
            cameraManager.e(on);
        }
    }
    public d getCameraManager() {
        return cameraManager;
    }
    /**
     * Overrides View.getHandler, so callers get the decode handler, or null before initCamera has
     * built one.
     */
    @Override
    public Handler getHandler() {
        return decodeHandler;
    }
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 获取当前缩放、最大缩放数值
     */
    public void getZoom() {
        // Throws NullPointerException if called before the camera is opened, because c_3 is still
        // null then.
        Camera.Parameters parameters = cameraManager.c_3.b.getParameters();
        currentZoom = parameters.getZoom();
        maxZoom = parameters.getMaxZoom();
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated callback from opening the camera twice; surfaceDestroyed
        // clears it, so the next surface opens it again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }
    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 结果回调
     */
    public interface ResultCallback {
        public void onResult(Result result);
    }
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
