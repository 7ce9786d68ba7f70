/*
 * Adapter for a ListView of PoiInfo rows, each showing a name and an address, with a check mark on
 * the row at selectItemIndex. It reads straight from the list passed in, so the owner edits that
 * list and then calls notifyDataSetChanged to redraw.
 */
package cn.melrolin.flutterticket.utils.wx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melrolin.flutterticket.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地点列表适配器，每行显示名称和地址，选中的行显示勾选标记
 */
public class WxLocationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so getCount and getView always read the owner's current
     * contents.
     */
    private List<PoiInfo> datas;
    //选中的行，默认第一行
    private int selectItemIndex = 0;

    public WxLocationAdapter(Context context, List<PoiInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Only marks the row; callers refresh the list with notifyDataSetChanged.
     */
    public void setSelectItemIndex(int selectItemIndex) {
        this.selectItemIndex = selectItemIndex;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag, so the findViewById lookups run only
        // when a row is first inflated. Inflating with attachToRoot false leaves the attaching to
        // the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wx_item_location, parent, false);
            holder = new ViewHolder();
            holder.tv_location_name = (TextView) convertView.findViewById(R.id.tv_location_name);
            holder.tv_location_address = (TextView) convertView.findViewById(R.id.tv_location_address);
            holder.tv_location_check = convertView.findViewById(R.id.tv_location_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo poiInfo = datas.get(position);
        holder.tv_location_name.setText(poiInfo.name);
        holder.tv_location_address.setText(poiInfo.address);
        // INVISIBLE rather than GONE keeps the mark's space, so every row lines up. An index of
        // -1, or one past the end, matches no row.
        holder.tv_location_check.setVisibility(position == selectItemIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_location_name;
        TextView tv_location_address;
        View tv_location_check;
    }
}
