/*
 * Lists followed shops with an image, name and address per row. Each bind hooks two click handlers
 * to that row's bean. The row opens StoreDeteilActivity with the shop id, and the unfollow text
 * posts to Urls.HTTP_UNFOLLOW. After a success reply, the bean is removed from the shared list and
 * the view refreshes. Otherwise a toast reports the failure and the row stays. The userId given at
 * construction goes with every unfollow request.
 */
package midavo.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.bean.MyshopBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.Urls;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.utils.ToastUtil;

/**
 * The shops the user follows. A tap on a row opens the shop; "取消关注" unfollows it for the given
 * user and drops the row once the server agrees.
 */
public class MyShopAdapter extends BaseAdapter {
    private Context context;
    private List<MyshopBean.DataBean.ShopListBean> list;
    /**
     * Sent as the "id" parameter of each unfollow request, alongside the shop id.
     */
    private int userId;

    public MyShopAdapter(Context context, List<MyshopBean.DataBean.ShopListBean> list, int userId) {
        this.context = context;
        this.list = list;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when none is recycled. The ViewHolder kept as the tag holds the
        // image view and three TextViews.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myshop, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyshopBean.DataBean.ShopListBean bean = list.get(position);
        viewHolder.tv_myshop_name.setText(bean.getShopName());
        viewHolder.tv_myshop_address.setText(bean.getShopAddress());
        Glide.with(context).load(bean.getShopImage()).placeholder(R.drawable.no_image).error(R.drawable.no_image).centerCrop().into(viewHolder.iv_myshop_image);
        // Both listeners are set again on every bind so that, after recycling, they capture this
        // position's bean and not the one the row last showed.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extra as the other shop lists: the id as a String under "shopId".
                Intent intent = new Intent(context, StoreDeteilActivity.class);
                intent.putExtra("shopId", "" + bean.getId());
                context.startActivity(intent);
            }
        });
        viewHolder.tv_myshop_unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollow(bean);
            }
        });
        return convertView;
    }

    /**
     * Removes the row only after the server answers. Until then the list is unchanged, so a second
     * tap on the same row sends a second request.
     */
    private void unfollow(final MyshopBean.DataBean.ShopListBean bean) {
        // The request is grouped under the context as its OkGo tag, and the shop id is sent as a
        // String in the same form the detail screen receives.
        OkGo.post(Urls.HTTP_UNFOLLOW)
                .tag(context)
                .params("id", userId)
                .params("shopId", "" + bean.getId())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onSuccess(LzyResponse<Object> responseData, Call call, Response response) {
                        // Code 0 is taken as success; any other code leaves the row in place and
                        // shows the failure toast.
                        if (responseData.code == 0) {
                            // The list is the caller's own reference, so removing the bean
                            // shortens the screen's data too. notifyDataSetChanged then lets the
                            // list view drop the row.
                            list.remove(bean);
                            notifyDataSetChanged();
                            ToastUtil.showShort("取消关注成功");
                        } else {
                            ToastUtil.showShort("取消关注失败,请稍后再试");
                        }
                    }

                    // Network or parse failures land here. They are logged with the response and
                    // exception, and the user sees the same failure toast as for a non-zero code.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());
                        ToastUtil.showShort("取消关注失败,请稍后再试");
                    }
                });
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_myshop_image;
        public TextView tv_myshop_name;
        public TextView tv_myshop_address;
        public TextView tv_myshop_unfollow;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_myshop_image = rootView.findViewById(R.id.iv_myshop_image);
            this.tv_myshop_name = rootView.findViewById(R.id.tv_myshop_name);
            this.tv_myshop_address = rootView.findViewById(R.id.tv_myshop_address);
            this.tv_myshop_unfollow = rootView.findViewById(R.id.tv_myshop_unfollow);
        }
    }
}
