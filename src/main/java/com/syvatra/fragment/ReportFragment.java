/*
 * Lists stored PushInfo messages from the local xUtils database in reverse order. Rows have a
 * swipe delete menu, a tap that opens ReportDetailActivity and a draggable unread badge, and an
 * empty view wipes every message. Each change writes to the database and then posts a ReportEvent.
 * onEventMainThread answers it by reloading pushInfos and refreshing the adapter, so pushInfos is
 * only a snapshot of the table. The adapter, the click handler and the delete handler all map
 * displayed row p to pushInfos index size-1-p. The fragment registers on the bus in onCreateView
 * and unregisters in onDestroy.
 */
package com.syvatra.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.base.BaseFragment;
import com.syvatra.bean.PushInfo;
import com.syvatra.dropview.CoverManager;
import com.syvatra.dropview.DropCover;
import com.syvatra.dropview.WaterDrop;
import com.syvatra.eventbus.ReportEvent;
import com.syvatra.swipemenulistview.SwipeMenu;
import com.syvatra.swipemenulistview.SwipeMenuCreator;
import com.syvatra.swipemenulistview.SwipeMenuItem;
import com.syvatra.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends BaseFragment {

	ImageView Nomessage;
	DbUtils db;
	TextView empty;
	View view;

	/**
	 * Replaced outright by each findAll, so the adapter must read this field on every call rather
	 * than keep its own reference.
	 */
	private List<PushInfo> pushInfos;
	SwipeMenuListView listView;
	private AppAdapter mAdapter;

	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_tab_service, null);
		// Starts as an empty list, so the size checks below still work if the first query throws.
		pushInfos = new ArrayList<PushInfo>();
		db = DbUtils.create(getActivity());
		Nomessage = (ImageView) view.findViewById(R.id.service_no_message);
		empty = (TextView) view.findViewById(R.id.empty);
		
		empty.setClickable(true);
		empty.setFocusable(true);
	
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					// Dropping and recreating the table deletes every message at once; the
					// following findAll then reads the empty table.
					db.dropTable(PushInfo.class);
					db.createTableIfNotExist(PushInfo.class);
					pushInfos = db.findAll(PushInfo.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				if (pushInfos.size() == 0) {
					Nomessage.setVisibility(View.VISIBLE);
				} else {
					Nomessage.setVisibility(View.INVISIBLE);
				}
				// Clearing the in-memory list as well keeps the screen empty even if the database
				// calls above threw, so the no-message image ends up visible.
				pushInfos.clear();
				if (pushInfos.size() == 0) {
					Nomessage.setVisibility(View.VISIBLE);
				} else {
					Nomessage.setVisibility(View.INVISIBLE);
				}

				mAdapter.notifyDataSetChanged();
				// The posted event makes onEventMainThread in this fragment reload from the
				// database once more.
				EventBus.getDefault().post(new ReportEvent("ReportEvent Refresh"));

			}
		});

		listView = (SwipeMenuListView) view.findViewById(R.id.swipemenulistView);

		try {
			// The table is created before the first query so a fresh database yields an empty list
			// instead of an error.
			db.createTableIfNotExist(PushInfo.class);
			pushInfos = db.findAll(PushInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (pushInfos.size() == 0) {
			Nomessage.setVisibility(View.VISIBLE);
		} else {
			Nomessage.setVisibility(View.INVISIBLE);
		}

		mAdapter = new AppAdapter();
		listView.setAdapter(mAdapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(
								0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(45));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				deleteItem.setTitle("删除");
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The menu holds a single item, so index 0 is the delete action.
				switch (index) {
					case 0:

						try {
							
							// The displayed position is mapped back to the list: with 5 items, row
							// 0 deletes pushInfos[4] by its id.
							db.delete(PushInfo.class, WhereBuilder.b("id",
									"=", pushInfos.get(pushInfos.size() - 1 - position).getId()));
							// Reloading after the delete keeps the reversed mapping aligned with
							// what the database now holds.
							pushInfos = db.findAll(PushInfo.class);
						} catch (DbException e) {
							e.printStackTrace();
						}
		
					if (pushInfos.size() == 0) {
						Nomessage.setVisibility(View.VISIBLE);
						} else {
							Nomessage.setVisibility(View.INVISIBLE);
						}
						mAdapter.notifyDataSetChanged();
						EventBus.getDefault().post(new ReportEvent("ReportEvent Refresh"));

					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// set MenuStateChangeListener
		listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			@Override
			public void onMenuOpen(int position) {
			}

			@Override
			public void onMenuClose(int position) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Intent intent = new Intent();
				// Same reversal as the adapter: with 3 items, a tap on row 2 opens pushInfos[0].
				intent.putExtra("title",pushInfos.get(pushInfos.size() - 1 - arg2).getTitle());
				intent.putExtra("text", pushInfos.get(pushInfos.size() - 1- arg2).getText());
				intent.setClass(getActivity(),ReportDetailActivity.class);
				startActivity(intent);
			}
		});
	
		// onCreateView can run again for the same fragment, and EventBus rejects registering one
		// subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// The drop-cover manager is set up with the host activity before any badge can be dragged;
		// both limits are in the manager's own units.
		CoverManager.getInstance().init(getActivity());

		CoverManager.getInstance().setMaxDragDistance(150);
		CoverManager.getInstance().setExplosionTime(150);
		return view;
	}

	/**
	 * Converts density-independent pixels to pixels for this screen; for example, 45 dp at density
	 * 2.0 gives 90 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pushInfos.size();
		}

		@Override
		public PushInfo getItem(int position) {
			return pushInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the display position, not the message id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The ViewHolder constructor stores itself as the row's tag, so the getTag below works
			// for new and recycled rows alike.
			if (convertView == null) {
				convertView = View.inflate(getActivity()
						.getApplicationContext(), R.layout.item_list_app, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			// 列表倒序显示，最新的消息在最上面
			final PushInfo item = getItem(pushInfos.size() - 1 - position);
			holder.tv_title.setText(item.getTitle());
			holder.tv_text.setText(item.getText());
			holder.tv_time.setText(item.getTime());
			
			// A read flag of 1 hides the badge; any other value shows it.
			if (item.getRead()==1) {
				holder.tv_drop.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_drop.setVisibility(View.VISIBLE);
			}
			
			// The badge always shows "1", one unread mark per message.
			holder.tv_drop.setText("1");

			// Reattached on every bind, so a recycled row marks the item it now shows; the row is
			// found by title and text, and the posted event reloads the list.
			holder.tv_drop.setOnDragCompeteListener(new DropCover.OnDragCompeteListener() {
				@Override
				public void onDrag() {
					DbUtils db = DbUtils.create(getActivity());
					try {
						PushInfo pushInfo = db.findFirst(Selector.from(PushInfo.class)
								.where("title", "=", item.getTitle()).and("text", "=", item.getText()));
						pushInfo.setRead(1);// 1代表已读
						db.saveOrUpdate(pushInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}

					EventBus.getDefault().post(new ReportEvent("ReportEvent Refresh"));

				}
			});
			return convertView;
		}

		/**
		 * Caches the four child views of a row so getView skips repeated lookups.
		 */
		class ViewHolder {
			WaterDrop tv_drop;
			TextView tv_title;
			TextView tv_text;
			TextView tv_time;

			public ViewHolder(View view) {
				tv_drop = (WaterDrop) view.findViewById(R.id.tv_drop);
				tv_title = (TextView) view.findViewById(R.id.tv_title);
				tv_text = (TextView) view.findViewById(R.id.tv_text);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
				view.setTag(this);
			}
		}
	}

	/**
	 * Called on the main thread for every ReportEvent posted, including those this fragment posts
	 * itself. It rereads the whole table into pushInfos.
	 */
	public void onEventMainThread(ReportEvent event) {
		pushInfos.clear();
		db = DbUtils.create(getActivity());
		try {
			db.createTableIfNotExist(PushInfo.class);
			pushInfos = db.findAll(PushInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (pushInfos.size() == 0) {
			Nomessage.setVisibility(View.VISIBLE);
		} else {
			Nomessage.setVisibility(View.INVISIBLE);
		}

		mAdapter.notifyDataSetChanged();
		// Setting the adapter again makes the list rebuild every row from the reloaded data.
		listView.setAdapter(mAdapter);

	}

	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onCreateView, so a destroyed fragment gets no more
		// events.
		EventBus.getDefault().unregister(this);
	}
}
