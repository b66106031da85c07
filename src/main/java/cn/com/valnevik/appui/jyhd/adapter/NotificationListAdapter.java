/*
 * Binds each NotificationDTO into a BaseQuickAdapter row: five text fields, then a read-state
 * icon. The icon's visibility and image depend on the message state and on whether the user theme
 * is 4.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NotificationListAdapter extends BaseQuickAdapter<NotificationDTO, BaseViewHolder> {


    public NotificationListAdapter(int layoutResId, List<NotificationDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationDTO notificationDTO) {
        helper.setText(R.id.title_n, notificationDTO.getTitle()).setText(R.id.content_n, notificationDTO.getMessage_content()).setText(R.id.time_n, notificationDTO.getTime()).setText(R.id.fjr, notificationDTO.getAddresser()).setText(R.id.title_type, notificationDTO.getNotifiactionType());
        // With theme 4 the icon is always visible and switches between the unread and read images.
        // With any other theme, the dot shows only when isMessageState is true. Every branch sets
        // both visibility and image, so recycled rows don't carry the previous notification's
        // icon.
        if (notificationDTO.isMessageState()) {
            helper.setVisible(R.id.message_state, true);
            if (UserInfoUtils.getInstance().getUserTheme() == 4) {
                helper.setImageResource(R.id.message_state, R.drawable.tongzhiweidu);
            } else {
                helper.setImageResource(R.id.message_state, R.drawable.unread_dot_1);
            }
        } else {
            if (UserInfoUtils.getInstance().getUserTheme() == 4) {
                helper.setVisible(R.id.message_state, true);
                helper.setImageResource(R.id.message_state, R.drawable.tongzhiyidu);
            } else {
                helper.setVisible(R.id.message_state, false);
                helper.setImageResource(R.id.message_state, R.drawable.unread_dot_1);
            }

        }

    }
}
