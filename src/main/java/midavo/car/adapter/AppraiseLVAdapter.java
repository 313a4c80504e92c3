/*
 * Renders a ListView of review entries: avatar, the getCommentedUserType text, date, content, up
 * to three attached images, and a chain of up to three replies. getView recycles rows through a
 * ViewHolder in each view's tag, so each optional part is reset or set on every call rather than
 * left as the recycled row had it. Images come from one comma-separated string, and replies come
 * from nested getComment() objects read level by level.
 */
package midavo.car.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.FindCommenListBean;

public class AppraiseLVAdapter extends BaseAdapter {
    private List<FindCommenListBean.ListBean> list;

    public AppraiseLVAdapter(List<FindCommenListBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null) {
            // Inflating with a null root creates a detached row; a recycled convertView skips this
            // and reuses its tagged holder.
            convertView = View.inflate(parent.getContext(), R.layout.item_appraise_lv, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        FindCommenListBean.ListBean listBean = list.get(position);
        viewHolder.tv_nick.setText(listBean.getCommentedUserType());//评论人
        // The string is cut at spaces and only the first piece is kept: a value "A B" shows "A",
        // and a value without a space shows whole.
        String[] split = listBean.getCreatedateStr().split(" ");
        viewHolder.tv_time.setText(split[0]);//时间
        viewHolder.tv_content.setText(listBean.getCommentContent());//内容
        Glide.with(parent.getContext()).load(listBean.getUserImage()).placeholder(R.drawable.no_image).crossFade().into(viewHolder.iv_head);
        KLog.d("FindCommenListBean", listBean.toString());
        // All image slots and their container are hidden first, so a recycled row never keeps
        // pictures from the entry it showed before.
        viewHolder.all_appraise_imagecontent.setVisibility(View.GONE);
        viewHolder.iv_appraise_one.setVisibility(View.GONE);
        viewHolder.iv_appraise_two.setVisibility(View.GONE);
        viewHolder.iv_appraise_three.setVisibility(View.GONE);
        if (listBean.getCommentImage() != null) {
            String[] strings = listBean.getCommentImage().split(",");
            // split always returns at least one piece, so a non-null string makes the container
            // visible. Pieces 0 to 2 fill the three slots in order, and any further pieces match
            // no case and are skipped. Example: "a,b" shows slots one and two and leaves three
            // hidden.
            for (int i = 0; i < strings.length; i++) {
                viewHolder.all_appraise_imagecontent.setVisibility(View.VISIBLE);
                switch (i) {
                    case 0:
                        Glide.with(parent.getContext()).load(strings[0]).placeholder(R.drawable.no_image).crossFade(1000).into(viewHolder.iv_appraise_one);
                        viewHolder.iv_appraise_one.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Glide.with(parent.getContext()).load(strings[1]).placeholder(R.drawable.no_image).crossFade(1000).into(viewHolder.iv_appraise_two);
                        viewHolder.iv_appraise_two.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Glide.with(parent.getContext()).load(strings[2]).placeholder(R.drawable.no_image).crossFade(1000).into(viewHolder.iv_appraise_three);
                        viewHolder.iv_appraise_three.setVisibility(View.VISIBLE);
                        break;

                }
            }

        }
        // Replies nest one per level: the first and third are prefixed as the merchant's and the
        // second as the user's own, and each deeper level is read only when the one above exists.
        if (listBean.getComment() != null) {
            viewHolder.all_appraise_respondcontent.setVisibility(View.VISIBLE);
            viewHolder.tv_responde_two.setVisibility(View.VISIBLE);
            String str = "商家回复:" + listBean.getComment().getCommentContent();
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4ACCA0"));
            // Colours characters 0 to 5, the five characters of the 商家回复: prefix;
            // EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the colour too.
            spannableString.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tv_responde_two.setText(spannableString);
            if (listBean.getComment().getComment() != null) {
                String str1 = "我:" + listBean.getComment().getComment().getCommentContent();
                SpannableString spannableString1 = new SpannableString(str1);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#4ACCA0"));
                // End 2 covers the two-character 我: prefix.
                spannableString1.setSpan(colorSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.tv_responde_three.setVisibility(View.VISIBLE);
                viewHolder.tv_responde_three.setText(spannableString1);
                KLog.d("getCommentContent",spannableString1);
                if (listBean.getComment().getComment().getComment() != null) {
                    viewHolder.tv_responde_four.setVisibility(View.VISIBLE);
                    String str2 = "商家回复:" + listBean.getComment().getComment().getComment().getCommentContent();
                    SpannableString spannableString2 = new SpannableString(str2);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#4ACCA0"));
                    spannableString2.setSpan(colorSpan2, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.tv_responde_four.setText(spannableString2);
                } else {
                    viewHolder.tv_responde_four.setVisibility(View.GONE);
                }

            } else {
                // Without a second-level reply both deeper lines are hidden, so a recycled row
                // cannot show replies from an earlier entry.
                viewHolder.tv_responde_three.setVisibility(View.GONE);
                viewHolder.tv_responde_four.setVisibility(View.GONE);
            }

        } else {
            // This branch hides only the container and the first reply line; tv_responde_three and
            // tv_responde_four are left untouched.
            viewHolder.all_appraise_respondcontent.setVisibility(View.GONE);
            viewHolder.tv_responde_two.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds every view that getView updates, each found once when the row is inflated.
     */
    public static  class ViewHolder {
        public View rootView;
        public ImageView iv_head;
        public TextView tv_nick;
        public TextView tv_time;
        public TextView tv_content;
        public ImageView iv_appraise_one;
        public ImageView iv_appraise_two;
        public ImageView iv_appraise_three;
        public AutoLinearLayout all_appraise_imagecontent;
        public TextView tv_responde_two;
        public TextView tv_responde_three;
        public TextView tv_responde_four;
        public AutoLinearLayout all_appraise_respondcontent;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_head = rootView.findViewById(R.id.iv_head);
            this.tv_nick = rootView.findViewById(R.id.tv_nick);
            this.tv_time = rootView.findViewById(R.id.tv_time);
            this.tv_content = rootView.findViewById(R.id.tv_content);
            this.iv_appraise_one = rootView.findViewById(R.id.iv_appraise_one);
            this.iv_appraise_two = rootView.findViewById(R.id.iv_appraise_two);
            this.iv_appraise_three = rootView.findViewById(R.id.iv_appraise_three);
            this.all_appraise_imagecontent = rootView.findViewById(R.id.all_appraise_imagecontent);
            this.tv_responde_two = rootView.findViewById(R.id.tv_responde_two);
            this.tv_responde_three = rootView.findViewById(R.id.tv_responde_three);
            this.tv_responde_four = rootView.findViewById(R.id.tv_responde_four);
            this.all_appraise_respondcontent = rootView.findViewById(R.id.all_appraise_respondcontent);
        }
    }
}
