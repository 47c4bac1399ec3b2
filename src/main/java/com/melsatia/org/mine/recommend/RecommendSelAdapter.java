/*
 * Binds one level of a selection list to rows that show an id and a name, and turns a row click
 * into a broadcast. The level is chosen by the type code: type, province, city or district. A
 * province or city click records the choice in the shared CommonUtil.cityInfo and broadcasts
 * prov_param, so cityInfo is only complete when the levels are picked in order: province, then
 * city, then district. A type or district click broadcasts rcm_sel_param and finishes the host, so
 * the context passed in must be an Activity.
 */
package com.melsatia.org.mine.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.RecommendCityInfo;
import com.melsatia.org.util.model.RecommendTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendSelAdapter extends BaseRecyclerAdapter {
    //0:未知 1:类型 2:省份  3:城市 4：区
    private int type = 0;
    private List<Object> list = new ArrayList<>();
    private Context context;
    private String id;
    private String name;

    /**
     * Sent back only in the type-1 broadcast; the area levels send fixed sel_type values instead.
     */
    private int sel_type = 0;
    private Intent intent;
    private RecommendCityInfo baseInfo = new RecommendCityInfo();

    public RecommendSelAdapter(Context context, List<Object> list, int sel_type,int viewId, int type) {
        super(list, viewId);
        this.context = context;
        this.type = type;
        this.list = list;
        this.sel_type = sel_type;
    }

    @Override
    protected void onBindViewHolder(final SmartViewHolder holder, final Object model, int position) {
        // id and name are instance fields that each bind overwrites and that are read just below;
        // for a type outside 1 to 4 they keep whatever the previous bind stored. The click handler
        // does not read them but uses the model captured for this row.
        if (type == 1) {
            RecommendTypeInfo recommendTypeInfo = (RecommendTypeInfo) model;
            id = recommendTypeInfo.id;
            name = recommendTypeInfo.name;

        }
        if (type == 2) {
            RecommendCityInfo info = (RecommendCityInfo) model;
            id = info.prov_id;
            name = info.prov_name;
        }

        if (type == 3) {
            RecommendCityInfo info = (RecommendCityInfo) model;
            id = info.city_id;
            name = info.city_name;
        }

        if (type == 4) {
            RecommendCityInfo info = (RecommendCityInfo) model;
            id = info.area_id;
            name = info.area_name;
        }

        holder.text(R.id.sel_id, id);
        holder.text(R.id.sel_name, name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    RecommendTypeInfo info = (RecommendTypeInfo) model;
                    //发送一个Broadcast广播 将类型信息传回
                    intent = new Intent("rcm_sel_param");
                    intent.putExtra("id", info.id);
                    intent.putExtra("name", info.name);
                    intent.putExtra("sel_type", sel_type);
                    context.sendBroadcast(intent);

                    ((Activity) context).finish();
                } else if (type == 2) {
                    RecommendCityInfo info = (RecommendCityInfo) model;
                    CommonUtil.cityInfo.prov_id = info.prov_id;
                    CommonUtil.cityInfo.prov_name = info.prov_name;

                    //发送一个Broadcast广播 将省份信息传回
                    intent = new Intent("prov_param");
                    intent.putExtra("id", info.prov_id);
                    intent.putExtra("name", info.prov_name);
                    // The sel_type sent is one above the clicked level: 3 after a province, 4
                    // after a city. The district step below also sends 4.
                    intent.putExtra("sel_type", 3);
                    context.sendBroadcast(intent);
                } else if (type == 3) {
                    RecommendCityInfo info = (RecommendCityInfo) model;
                    CommonUtil.cityInfo.city_id = info.city_id;
                    CommonUtil.cityInfo.city_name = info.city_name;
                    //发送一个Broadcast广播 将城市信息传回
                    intent = new Intent("prov_param");
                    intent.putExtra("id", info.city_id);
                    intent.putExtra("name", info.city_name);
                    intent.putExtra("sel_type", 4);
                    context.sendBroadcast(intent);
                } else if (type == 4) {
                    RecommendCityInfo info = (RecommendCityInfo) model;
                    CommonUtil.cityInfo.area_id = info.area_id;
                    CommonUtil.cityInfo.area_name = info.area_name;
                    //发送一个Broadcast广播 将完整地区信息传回
                    intent = new Intent("rcm_sel_param");
                    // The district step sends the whole cityInfo object under "city" rather than
                    // an id and name. It carries the province and city stored by the earlier
                    // clicks together with this district.
                    intent.putExtra("city", CommonUtil.cityInfo);
                    intent.putExtra("sel_type", 4);
                    context.sendBroadcast(intent);

                    ((Activity) context).finish();
                }

            }
        });

    }
}
