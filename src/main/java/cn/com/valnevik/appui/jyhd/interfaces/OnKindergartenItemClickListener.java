/*
 * Callback that passes on a list item click with the same four arguments as
 * AdapterView.OnItemClickListener.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

import android.view.View;
import android.widget.AdapterView;

public interface OnKindergartenItemClickListener {

    void onKindergartenItemClick(AdapterView<?> parent, View view, int position, long id);

}
