/*
 * When the preference is clicked, opens the store details page for the package name given at
 * construction. It does this by starting an ACTION_VIEW intent with a market: URI from the owning
 * fragment. A missing handler is caught, and the click returns false in both cases.
 */
package info.selmevia.expenseManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class MarketLinkClickListener implements Preference.OnPreferenceClickListener
{
	private SettingsFragment owner;
	
	MarketLinkClickListener(SettingsFragment owner,final String link)
	{
		this.owner = owner;
		this.packageName = link;
	}
	
	private final String packageName;

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		final Uri marketUri = Uri.parse("market://details?id=" + packageName);
		final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		try
		{
			owner.startActivity(intent);
		}
		catch (final ActivityNotFoundException e)
		{
			return false;
		}
		return false;
	}
};
