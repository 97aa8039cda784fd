/*
 * Checkable two-level list shared by several report screens. Groups come from a list, and each
 * group's children come from a map keyed by that group's id. Group and child rows go through the
 * same layout and binding path, and subclasses supply only the child text. A checkbox tap stores
 * the new state on the GroupInfo or ProductInfo itself, then passes it to the CheckInterface so
 * the screen can cascade or count selections.
 */
package com.syvatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.entity.BaseInfo;
import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 上报列表（产犊、禁配、解禁、体况评分、个体产奶）共用的可勾选分组适配器
 */
public abstract class CheckExpandableAdapter extends BaseExpandableListAdapter {

	private List<GroupInfo> groups;
	/**
	 * Every group id must have an entry here. A missing list makes getChildrenCount and getChild
	 * fail with a null pointer.
	 */
	private Map<String, List<ProductInfo>> children;
	protected Context context;
	/**
	 * Must be set with setCheckInterface before the user can tap a checkbox, because the click
	 * handler calls it directly.
	 */
	private CheckInterface checkInterface;
	private ModifyCountInterface modifyCountInterface;

	public CheckExpandableAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	public void setCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
		this.modifyCountInterface = modifyCountInterface;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groups.get(groupPosition).getId()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groups.get(groupPosition).getId()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupInfo group = groups.get(groupPosition);
		return item(convertView, parent, group, group.getName(), groupPosition, -1);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ProductInfo product = (ProductInfo) getChild(groupPosition, childPosition);
		// "1" shows reported, "2" shows failed, and any other value, null included, shows not
		// reported. getComm is appended right after the state word.
		String state = "1".equals(product.getDataState()) ? "已上报" : "2".equals(product.getDataState()) ? "上报失败" : "未上报";
		return item(convertView, parent, product, text(product) + "\n状态：" + state + product.getComm(), groupPosition, childPosition);
	}

	// 组与子项共用一行布局：勾选框 + 文字，勾选后先记下状态再通知界面
	private View item(View convertView, ViewGroup parent, final BaseInfo info, String text, final int groupPosition, final int childPosition) {
		// A recycled row keeps its old content, so the text and checkbox below are set again for
		// the new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.check_expand_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.check_item_text)).setText(text);
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
		// The state is restored with an OnClickListener rather than a change listener. That
		// listener fires only on user taps, so restoring the saved state here never triggers
		// checkInterface.
		cb.setChecked(info.isChoosed());
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is updated first, so a callback that reads isChoosed already sees the
				// new value.
				info.setChoosed(cb.isChecked());
				// childPosition is -1 only for group rows, as passed from getGroupView.
				if (childPosition < 0) {
					checkInterface.checkGroup(groupPosition, cb.isChecked());
				} else {
					checkInterface.checkChild(groupPosition, childPosition, cb.isChecked());
				}
			}
		});
		return convertView;
	}

	/**
	 * 子项显示的内容（各列表各自的字段）
	 */
	protected abstract String text(ProductInfo p);

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 复选框接口
	 */
	public interface CheckInterface {
		void checkGroup(int groupPosition, boolean isChecked);

		void checkChild(int groupPosition, int childPosition, boolean isChecked);
	}

	/**
	 * 改变数量的接口
	 */
	public interface ModifyCountInterface {
		void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

		void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);
	}
}
