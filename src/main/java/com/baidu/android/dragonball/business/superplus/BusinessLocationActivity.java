/*
 * Map-and-list screen for picking a business location. Whenever the map controller selects a
 * location, a fresh nearby POI request is built, and its results fill the pull-to-refresh list.
 * Callbacks from the list controller post their UI changes to the list view. The volatile loading
 * flag is set by onUpdateStart and cleared by onLoadStart or onKeywordChanged; the background
 * update spins until it is cleared. A chosen POI reaches the caller's listener, which is looked up
 * in the static registry by the id carried in the Intent.
 */
package com.baidu.android.dragonball.business.superplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.LoadingView;
import com.baidu.agile.framework.view.widgets.StateLayout;
import com.baidu.agile.framework.view.widgets.pulllv.RefreshableListView;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.AbstractPoiListAdapter;
import com.baidu.android.dragonball.business.poi.PoiListController;
import com.baidu.android.dragonball.business.poi.bean.GetPoiListRequest;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.view.widgets.PullToRefreshListView;
import com.baidu.android.sdk.log.LogUtil;
import com.baidu.mapapi.map.MapView;

public class BusinessLocationActivity extends BaseActivity implements PoiListController.OnPoiChangeListener,
		BusinessMapController.OnLoadPoiListener {

	/**
	 * Listeners cannot go into an Intent, so start parks each one here under an id, onCreate reads
	 * it, and onDestroy takes it out once the screen is finishing.
	 */
	private static SparseArray<BusinessMapController.OnPoiSelectedListener> listenerRegistry = new SparseArray<>();
	/**
	 * Grows by one for each start and begins at 0, so the -1 default read in onCreate never
	 * matches a real id.
	 */
	private static int nextListenerId = 0;

	private MapView mapView;
	private TextView searchEntry;
	private PullToRefreshListView listView;
	private TextView locationHint;
	private AbstractPoiListAdapter adapter;
	private LoadingView loadingView;

	private StateLayout stateLayout;
	private TextView errorText;

	BusinessMapController mapController;
	protected PoiListController listController;

	private int listenerId;
	/**
	 * Written by callbacks posted to the list view and read by the background update loop, hence
	 * volatile.
	 */
	volatile boolean loading = false;

	private BusinessMapController.OnPoiSelectedListener poiSelectedListener;
	/**
	 * Runs once the map controller is ready: a POI passed to start is shown, and otherwise the map
	 * searches the current location.
	 */
	private BusinessMapController.OnInitFinishedListener initFinishedListener = new BusinessMapController.OnInitFinishedListener() {
		@Override
		public void onInitFinished() {
			Intent intent = getIntent();
			PoiResponseBo poiBo = (PoiResponseBo) intent.getParcelableExtra("EXTRA_POI");
			if (poiBo != null) {
				mapController.showPoi(poiBo);
			} else {
				mapController.searchCurrentLocation();
			}
		}
	};

	public static void start(Context context, PoiResponseBo poi, BusinessMapController.OnPoiSelectedListener listener) {
		Intent intent = new Intent(context, BusinessLocationActivity.class);
		// Each start takes a new id, so entries still waiting keep theirs.
		int nextId = nextListenerId++;
		listenerRegistry.put(nextId, listener);
		intent.putExtra("EXTRA_POI", poi);
		intent.putExtra("EXTRA_LISTENER_ID", nextId);
		context.startActivity(intent);
	}

	@Override
	public final void initTitleBar() {
		setLeftButtonIcon(R.drawable.pb_left_back);
		setTitle(R.string.title_business_location);
		setRightButtonText(R.string.confirm);
	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		super.onTitlebarLeftButtonClick(v);
		finish();
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		super.onTitleBarRightButtonClick(v);
		mapController.confirm();
	}

	@Override
	protected void onDestroy() {
		// Both controllers are released on every destroy, including a recreation; the registry
		// entry survives a recreation because isFinishing is false then.
		mapController.destroy();
		listController.release();
		if (isFinishing()) {
			listenerRegistry.remove(listenerId);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_location);

		loadingView = (LoadingView) findViewById(R.id.lv_loading);
		searchEntry = (TextView) findViewById(R.id.location_search_entry);
		mapView = (MapView) findViewById(R.id.location_map);
		listView = (PullToRefreshListView) findViewById(R.id.location_list);
		locationHint = (TextView) findViewById(R.id.location_hint);

		mapView.showZoomControls(false);

		locationHint.setText(R.string.map_to_list);

		mapController = new BusinessMapController(this, mapView, initFinishedListener);
		mapController.setLoadPoiListener(this);

		// -1 means no id was passed. The entry stays while the screen lives, so a recreated screen
		// finds it again.
		listenerId = getIntent().getIntExtra("EXTRA_LISTENER_ID", -1);

		// With no id, no listener is given to the map controller and poiSelectedListener stays
		// null, which onActivityResult treats as having no callback.
		if (listenerId >= 0) {
			poiSelectedListener = listenerRegistry.get(listenerId);
			mapController.setPoiSelectedListener(poiSelectedListener);
		}

		searchEntry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessLocationActivity.this, BusinessSearchActivity.class);
				intent.putExtra("EXTRA_LOCATION", mapController.getCurrentLocation());
				// Request code 0 is the one onActivityResult matches.
				startActivityForResult(intent, 0);
			}
		});

		stateLayout = (StateLayout) findViewById(R.id.location_state);
		errorText = (TextView) findViewById(R.id.tv_no_business_prompt);
		TextView btnAddBusinessCircle = (TextView) findViewById(R.id.tv_add_business_circle);
		btnAddBusinessCircle.setText(R.string.near_no_business);
		findViewById(R.id.tv_prompt).setVisibility(View.GONE);
		findViewById(R.id.iv_no_business).setVisibility(View.GONE);

		listController = PoiListController.create(5, this);
		listController.setOnPoiChangeListener(this);
		adapter = listController.getAdapter();
		// An empty adapter shows the content state at once, so no loading or error state appears
		// before the first request.
		if (adapter.getCount() == 0) {
			stateLayout.showState(R.id.stateContent);
		}

		listView.enablePullDown(this);
		listView.enablePullUp(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on every row in the adapter being a PoiResponseBo.
				selectPoi((PoiResponseBo) parent.getAdapter().getItem(position));
			}
		});

		listView.setOnPullUpUpdateTask(new RefreshableListView.OnPullUpUpdateTask() {

			@Override
			public void onPullUpEnd() {
			}

			@Override
			public void pullUpInBackground() {
				// The result comes back through the OnPoiChangeListener callbacks below.
				listController.loadMore();
			}

			@Override
			public void onPullUpStart() {
			}
		});

		listView.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

			@Override
			public void onUpdateEnd() {
			}

			@Override
			public void updateInBackground() {
				// wait until the refresh has been answered
				while (loading) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						LogUtil.logStop();
					}
				}
			}

			@Override
			public void onUpdateStart() {
				// Set before refresh so that updateInBackground holds the pull-down open until
				// onLoadStart or onKeywordChanged clears the flag.
				loading = true;
				listController.refresh();
			}
		});
		listView.setAdapter(adapter);

	}

	private void selectPoi(PoiResponseBo poi) {
		mapController.showPoi(poi);
	}

	@Override
	public void onLoadEmpty() {
		postOnListView(new Runnable() {

			@Override
			public void run() {
				stateLayout.showState(R.id.stateContent);
			}
		});

	}

	@Override
	public void onPoiSearchStart() {
	}

	@Override
	public void onPoiSearchEnd() {
	}

	@Override
	public void onKeywordChanged(final String keyword) {
		postOnListView(new Runnable() {

			@Override
			public void run() {
				loading = false;
				// Releases the pending pull-down wait and shows the keyword text as the
				// error-state prompt.
				stateLayout.showState(R.id.stateError);
				errorText.setText(keyword);
			}
		});

	}

	@Override
	public void onLoadStart() {
		postOnListView(new Runnable() {

			@Override
			public void run() {
				loading = false;
				stateLayout.showContent();
			}
		});

	}

	@Override
	public void onDataLoaded() {
		postOnListView(new Runnable() {

			@Override
			public void run() {
				// Posted so that notifyDataSetChanged runs on the list view's thread.
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public boolean shouldHandleRequest(GetPoiListRequest request) {
		return true;
	}

	private void postOnListView(Runnable run) {
		listView.post(run);
	}

	@Override
	public void onLocationSelected(Location location) {
		// A null location is ignored, leaving the list and its state unchanged. Otherwise the list
		// jumps to the top and shows loading. The controller's request is then replaced with one
		// built around the new location, and the list is refreshed.
		if (location != null) {
			stateLayout.showState(R.id.stateLoading);
			listView.setSelection(0);
			GetPoiListRequest request = new GetPoiListRequest();
			request.setLimit(10);
			request.setRegion(2000);
			request.setLocation(location);
			request.setOperation(4);
			listController.setRequest(request);
			listController.refresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the search screen are handled. A POI flagged as a callback, with a
		// listener present, goes straight to the caller and this screen closes. Any other POI is
		// shown on the map and the screen stays open. Non-null data without a POI also closes the
		// screen.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data != null) {
				PoiResponseBo resultPoi = (PoiResponseBo) data.getParcelableExtra("RESULT_POI");
				boolean isCallback = data.getBooleanExtra("EXTRA_IS_CALLBACK", false);
				if (resultPoi != null) {
					if (isCallback && poiSelectedListener != null) {
						poiSelectedListener.onPoiSelected(resultPoi);
					} else {
						selectPoi(resultPoi);
						return;
					}
				}
				finish();
			}
		}
	}

}
