package info.selmevia.expenseManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of display and numeric range settings.
 */
public final class SettingsBundle implements Serializable {

	public String text = "";
	public boolean visible = false;
	public boolean selected = false;

	public boolean dirty = false;

	public boolean locked = false;
	public boolean pending;
	public int offset;
	public int limit;
	public int step;
	public int maxValue;
	public int minValue;
	public int precision;

	public SettingsBundle() {
		// The list is built and dropped; no field keeps it.
		new ArrayList<String>();
	}
}
