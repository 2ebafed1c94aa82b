package frontdoor.com.AllFestivals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {
	static int[] morning = { R.drawable.morning1, R.drawable.morning2, R.drawable.morning3 };
	static int[] night = { R.drawable.night1, R.drawable.night2, R.drawable.night3 };

	int section;
	private DrawerLayout mDrawerLayout;
	private ArrayAdapter<Integer> mImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open,
				R.string.drawer_close);
		mDrawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		ListView drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.sections)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onNavigationDrawerItemSelected(position);
			}
		});

		mImages = new ArrayAdapter<Integer>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(MainActivity.this);
				imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
				imageView.setImageResource(getItem(position));
				return imageView;
			}
		};
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(mImages);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MainActivity.this, section == 0 ? GoodMorningFullImage.class : GoodNightFullImage.class);
				i.putExtra("id", position);
				i.putExtra("length", mImages.getCount());
				startActivity(i);
			}
		});
		onNavigationDrawerItemSelected(0);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		section = position;
		mImages.clear();
		for (int image : position == 0 ? morning : night)
			mImages.add(image);
		mDrawerLayout.closeDrawers();
	}
}
