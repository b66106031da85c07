/*
 * Shows the class name and description of one live-stream class, read from the Serializable
 * "VIDEO" argument in onCreateView and written into two text views once the activity is created.
 * The fragment must be created with an arguments bundle holding "VIDEO"; without a bundle,
 * getArguments() returns null and onCreateView throws.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;

public class SynopsisFragment extends Fragment{
    private TextView synopsis_t, synopsis_c;
    private VideoLiveStreamingDTO.LiveClassListBean video;

    public SynopsisFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // video is read here, before viewInit runs in onActivityCreated, so it is already set when
        // the texts are filled.
        video = (VideoLiveStreamingDTO.LiveClassListBean) getArguments().getSerializable("VIDEO");
        return inflater.inflate(R.layout.synopsis_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewInit();
    }

    private void viewInit() {
        synopsis_t = getView().findViewById(R.id.synopsis_t);
        synopsis_c = getView().findViewById(R.id.synopsis_c);
        synopsis_t.setText(video.getClassName());
        synopsis_c.setText(video.getDescription());
    }
}
