// Stand-in for androidx.core.view.WindowInsetsControllerCompat (library), its implementations only: Impl is the
// base (hide() hides the system bars (hide(systemBars())), setAppearanceLight{Navigation,Status}Bars light bar
// icons, setSystemBarsBehavior() lets a swipe show hidden bars for a while (BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE),
// show(types) shows the given WindowInsetsCompat types (519 = the system bars)). Impl23 sets system UI flags on the
// decor view (light navigation bars need Impl26); Impl30 uses the platform WindowInsetsController, and light bars
// also set the matching decor flag, as the library does before API 35; from Impl35 the light bars are the
// controller's appearance only.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

public final class WindowInsetsControllerCompat {
    /** Sets or clears one of the decor view's system UI flags. */
    static void setDecorFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    public abstract static class Impl {
        public abstract void hide();

        public abstract void setAppearanceLightNavigationBars(boolean light);

        public abstract void setAppearanceLightStatusBars(boolean light);

        public abstract void setSystemBarsBehavior();

        public abstract void show(int types);
    }

    public static class Impl23 extends Impl {
        public final Window window;
        public final SoftwareKeyboardControllerCompat keyboard;

        public Impl23(Window window, SoftwareKeyboardControllerCompat keyboard) {
            this.window = window;
            this.keyboard = keyboard;
        }

        protected final void setSystemUiFlag(int flag, boolean on) {
            setDecorFlag(window, flag, on);
        }

        @Override
        public void hide() {
            setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
        }

        @Override
        public void setAppearanceLightNavigationBars(boolean light) {
        }

        @Override
        public void setAppearanceLightStatusBars(boolean light) {
            if (light) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }

        @Override
        public void setSystemBarsBehavior() {
            setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE, false);
            setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
        }

        /**
         * Bit 8 (the IME) does nothing here, though the keyboard controller is kept; the library
         * shows the soft keyboard for it.
         */
        @Override
        public void show(int types) {
            if ((types & 1) != 0) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, false);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if ((types & 2) != 0) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
            }
        }
    }

    public static class Impl26 extends Impl23 {
        public Impl26(Window window, SoftwareKeyboardControllerCompat keyboard) {
            super(window, keyboard);
        }

        @Override
        public void setAppearanceLightNavigationBars(boolean light) {
            if (light) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    public static class Impl30 extends Impl {
        public final Window window;
        public final SoftwareKeyboardControllerCompat keyboard;
        public final WindowInsetsController controller;

        public Impl30(Window window, SoftwareKeyboardControllerCompat keyboard) {
            this.window = window;
            this.keyboard = keyboard;
            window.getDecorView();
            this.controller = window.getInsetsController();
        }

        /** WindowInsetsCompat type bits to platform WindowInsets types. */
        static int platformTypes(int types) {
            int result = 0;
            for (int bit = 1; bit <= 512; bit <<= 1) {
                if ((types & bit) == 0) {
                    continue;
                }
                switch (bit) {
                    case 1: result |= WindowInsets.Type.statusBars(); break;
                    case 2: result |= WindowInsets.Type.navigationBars(); break;
                    case 4: result |= WindowInsets.Type.captionBar(); break;
                    case 8: result |= WindowInsets.Type.ime(); break;
                    case 16: result |= WindowInsets.Type.systemGestures(); break;
                    case 32: result |= WindowInsets.Type.mandatorySystemGestures(); break;
                    case 64: result |= WindowInsets.Type.tappableElement(); break;
                    case 128: result |= WindowInsets.Type.displayCutout(); break;
                    case 512: if (Build.VERSION.SDK_INT >= 34) result |= WindowInsets.Type.systemOverlays(); break;
                    default: break;
                }
            }
            return result;
        }

        protected void setLegacyFlag(int flag, boolean on) {
            setDecorFlag(window, flag, on);
        }

        @Override
        public void hide() {
            controller.hide(WindowInsets.Type.systemBars());
        }

        @Override
        public void setAppearanceLightNavigationBars(boolean light) {
            setLegacyFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
            int appearance = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
            controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
        }

        @Override
        public void setAppearanceLightStatusBars(boolean light) {
            setLegacyFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
            int appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
        }

        @Override
        public void setSystemBarsBehavior() {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        @Override
        public void show(int types) {
            controller.show(platformTypes(types));
        }
    }

    public static class Impl35 extends Impl30 {
        public Impl35(Window window, SoftwareKeyboardControllerCompat keyboard) {
            super(window, keyboard);
        }

        @Override
        protected void setLegacyFlag(int flag, boolean on) {
        }
    }
}
