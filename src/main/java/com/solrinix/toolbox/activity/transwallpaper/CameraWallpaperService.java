/*
 * Live wallpaper that shows the camera preview behind the home screen. Each engine opens the
 * camera when it becomes visible and releases it when hidden or destroyed. The camera field holds
 * the open instance, or null when the camera is released.
 */
package com.solrinix.toolbox.activity.transwallpaper;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;

/**
 * 透明壁纸的动态壁纸服务：壁纸可见时把后置摄像头的预览画在壁纸的 Surface 上，不可见时释放相机
 */
public class CameraWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                startPreview();
            } else {
                stopPreview();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            stopPreview();
        }

        private void startPreview() {
            // Repeated visible events must not open a second instance.
            if (camera != null) {
                return;
            }
            try {
                // Camera.open() opens the first back-facing camera.
                camera = Camera.open();
                // 竖屏显示，后置摄像头的画面需要转 90 度
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(getSurfaceHolder());
                camera.startPreview();
            } catch (Exception e) {
                // 相机被占用或没有相机权限
                e.printStackTrace();
                // Releases a partly set-up camera so the next visible event can retry.
                stopPreview();
            }
        }

        private void stopPreview() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                // Set back to null so startPreview reopens the camera next time.
                camera = null;
            }
        }
    }
}
