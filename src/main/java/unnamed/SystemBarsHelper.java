/*
 * Static helpers that turn one appearance bit of a WindowInsetsController on or off: passing the
 * same value as appearance and mask sets those bits, passing 0 with that mask clears them, and
 * other bits stay unchanged.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {
	public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
		windowInsetsController.setSystemBarsAppearance(16, 16);
	}

	public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
		windowInsetsController.setSystemBarsAppearance(0, 16);
	}

	public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
		windowInsetsController.setSystemBarsAppearance(8, 8);
	}

	public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
		windowInsetsController.setSystemBarsAppearance(0, 8);
	}
}
