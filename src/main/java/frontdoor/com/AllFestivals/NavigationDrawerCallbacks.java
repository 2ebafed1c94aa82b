package frontdoor.com.AllFestivals;

/**
 * Callbacks interface that activities using the navigation drawer must implement.
 */
public interface NavigationDrawerCallbacks {
	/**
	 * Called when an item in the navigation drawer is selected.
	 */
	void onNavigationDrawerItemSelected(int position);
}
