/*
 * A RecyclerView adapter that shows one mixed list of organisation rows, placeholder rows and
 * person rows, all built from PersonInfo items. getItemViewType turns each item's item_type into
 * one of three view-type codes. onCreateViewHolder inflates the matching layout and wraps it in
 * the matching holder. onBindViewHolder fills that holder and wires its clicks, which open the
 * organisation screens, the group chat list, the person details screen or the phone dialer. The
 * adapter keeps the caller's list object itself, so the caller's later changes to it show up once
 * the adapter is notified.
 */
package com.melsatia.org.main.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.kotlin.chat.group.ChatGroupListActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.main.fragment.org.OrgListActivity;
import com.melsatia.org.main.fragment.org.OrgPersonListActivity;
import com.melsatia.org.main.model.PersonInfo;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.image.CcCircleImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonList2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: getItemViewType returns them and onCreateViewHolder matches on them;
     * item_type "1", "2" and "3" map to them in that order.
     */
    private final int ORG_VIEW = 1;
    private final int TEMP_VIEW = 2;
    private final int PERSON_VIEW = 3;

    private Context context;
    private List<PersonInfo> list = new ArrayList<>();

    public PersonList2Adapter(Context context, List<PersonInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal keeps a null item_type from throwing; a null or unknown
        // value falls through to the base class's default type.
        if ("1".equals(list.get(position).item_type)) {
            return ORG_VIEW;
        } else if ("2".equals(list.get(position).item_type)) {
            return TEMP_VIEW;
        } else if ("3".equals(list.get(position).item_type)) {
            return PERSON_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == ORG_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_list_item, parent, false);
            // AutoUtils.autoSize is applied to each freshly inflated row before its holder looks
            // up the child views.
            AutoUtils.autoSize(view);
            viewHolder = new OrgViewHolder(view);
        } else if (viewType == TEMP_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_list_item, parent, false);
            AutoUtils.autoSize(view);
            viewHolder = new TempViewHolder(view);
        } else if (viewType == PERSON_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_list_item, parent, false);
            AutoUtils.autoSize(view);
            viewHolder = new PersonViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The item is final so the click listeners below capture this row's data. Listeners are
        // set again on every bind, so a recycled holder always acts on the item it now shows.
        final PersonInfo info = list.get(position);
        if (holder instanceof OrgViewHolder) {
            final OrgViewHolder viewHolder = (OrgViewHolder) holder;
            // This stays empty only for "bjtxl" rows, whose group label is hidden.
            String grouptype = "";
            viewHolder.person_item_name.setText(info.name);
            // The label is made visible on every bind because a recycled holder may have been
            // hidden by an earlier "bjtxl" row.
            viewHolder.person_item_type.setVisibility(View.VISIBLE);
            if ("zzjg".equals(info.org_type)) {
                viewHolder.person_item_head.setBackgroundResource(R.mipmap.person_item_org_1_icon);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrgListActivity.class);
                        context.startActivity(intent);
                    }
                });
                grouptype = " 全员群";
            } else if ("D".equals(info.org_type)) {
                viewHolder.person_item_head.setBackgroundResource(R.mipmap.person_item_org_3_icon);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrgPersonListActivity.class);
                        intent.putExtra("_page_title", info.name);
                        // The organisation's id comes from getPersonId and is sent as "_org_id"
                        // together with its name as the page title.
                        intent.putExtra("_org_id", info.getPersonId());
                        context.startActivity(intent);
                    }
                });
                grouptype = " 部门群";
            } else if ("bjtxl".equals(info.org_type)) {
                viewHolder.person_item_type.setVisibility(View.GONE);
                viewHolder.person_item_head.setBackgroundResource(R.mipmap.person_item_org_4_icon);
                // The listener is cleared so that a recycled view does not keep the navigation of
                // the row it showed before.
                holder.itemView.setOnClickListener(null);
            } else {
                viewHolder.person_item_head.setBackgroundResource(R.mipmap.person_item_org_2_icon);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrgPersonListActivity.class);
                        intent.putExtra("_page_title", info.name);
                        intent.putExtra("_org_id", info.getPersonId());
                        context.startActivity(intent);
                    }
                });
                grouptype = " 小组群";
            }
            // The group-label listener is set for every organisation type, including "bjtxl",
            // where the label is hidden and so cannot be tapped.
            viewHolder.person_item_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ChatGroupListActivity.class);
                    intent.putExtra("_un_id", info.easemob_group_id);
                    intent.putExtra("_group_id", info.id);
                    intent.putExtra("_user_name", info.name);
                    intent.putExtra("pic", info.pic_url);
                    context.startActivity(intent);
                }
            });
            viewHolder.person_item_type.setText(grouptype);
        } else if (holder instanceof TempViewHolder) {
            // temp items have nothing to bind
        } else if (holder instanceof PersonViewHolder) {
            final PersonViewHolder viewHolder = (PersonViewHolder) holder;
            // Person rows show getPersonName, while organisation rows use the name field directly.
            viewHolder.person_item_name.setText(info.getPersonName());

            CcCircleImageView imageView = viewHolder.person_item_head;
            // Only a pic_url containing "http" is loaded. Null or any other value falls back to
            // the fixed default image, so a recycled view never keeps the previous person's
            // picture.
            if (info.pic_url != null && info.pic_url.contains("http")) {

                Glide.with(context).load(info.pic_url).apply(GlideOptions._options).into(imageView);
            } else {
                Glide.with(context).load("http://res.example/app/image/default.jpg").apply(GlideOptions._options).into(imageView);
            }

            viewHolder.person_item_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // CommonUtil.userInfo and its user_id must be non-null when the button is
                    // tapped, because equals is called on that id. Tapping one's own row gives a
                    // toast instead of dialling.
                    if (!CommonUtil.userInfo.user_id.equals(info.id)) {
                        // Only a null number shows the toast; any other string is passed to the
                        // dialer as it is.
                        if (info.cell_phone == null) {
                            Toast.makeText(context, "联系人暂无手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // ACTION_DIAL opens the dialer with the number already filled in, and
                        // nothing is dialled until the user confirms. The NEW_TASK flag lets
                        // startActivity work when the context is not an activity.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        //对应uri为"tel:" + number
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("tel:" + info.cell_phone));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "抱歉,您不能与自己进行通话...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The whole PersonInfo is sent as the "person_info" extra, so PersonInfo must be a
            // type that putExtra accepts.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtil.userInfo.user_id.equals(info.id)) {
                        Intent intent = new Intent(context, PersonInfoActivity.class);
                        intent.putExtra("person_info", info);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "抱歉,您不能与自己进行聊天...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so it follows any change the caller
        // makes to that list.
        return list.size();
    }

    /**
     * The holder for organisation rows, created for ORG_VIEW: it holds the avatar, the name and
     * the tappable group label.
     */
    class OrgViewHolder extends RecyclerView.ViewHolder {
        private TextView person_item_name;
        private ImageView person_item_head;
        private TextView person_item_type;

        OrgViewHolder(View itemView) {
            super(itemView);
            person_item_head = itemView.findViewById(R.id.person_item_head);
            person_item_name = itemView.findViewById(R.id.person_item_name);
            person_item_type = itemView.findViewById(R.id.person_item_type);
        }
    }

    /**
     * The holder for placeholder rows: it looks up no child views, and binding leaves it
     * untouched.
     */
    class TempViewHolder extends RecyclerView.ViewHolder {
        TempViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The holder for person rows: its avatar must be a CcCircleImageView in person_list_item,
     * because the bind code loads images into that type.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private TextView person_item_name;
        private CcCircleImageView person_item_head;
        private ImageView person_item_call;

        PersonViewHolder(View itemView) {
            super(itemView);
            person_item_head = itemView.findViewById(R.id.person_item_head);
            person_item_name = itemView.findViewById(R.id.person_item_name);
            person_item_call = itemView.findViewById(R.id.person_item_call);
        }
    }
}
