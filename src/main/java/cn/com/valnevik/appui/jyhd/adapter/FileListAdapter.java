/*
 * Lists attachment beans in a RecyclerView and downloads their files through the system
 * DownloadManager into the public Downloads folder. Each bean's ifFile value sets its state icon
 * and what a tap does. Value 2 opens the file, 1 shows a toast, and 0 or 3 ask for confirmation
 * and then call downloadFlie. zlList sets beans whose file already exists in Downloads to 2.
 * downloadFlie stores the download id and sets 1. setData(int, long) applies a later state by
 * download id, which getPosition maps back to a row.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.FileListDTO;
import cn.com.valnevik.appui.jyhd.utils.MIMEMapTable;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    /**
     * Public and mutable. zlList, downloadFlie and setData(int, long) write each bean's ifFile and
     * download id in place.
     */
    public List<FileListDTO.LiveClassAttachmentBean> list;
    public Activity activity;

    public FileListAdapter(List<FileListDTO.LiveClassAttachmentBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Downloads is scanned at construction, so files already on disk show as downloaded from
        // the first draw.
        zlList();
    }

    public void setData(List<FileListDTO.LiveClassAttachmentBean> list) {
        // The new list is stored without a null check. zlList and getItemCount both treat null as
        // empty.
        this.list = list;
        notifyDataSetChanged();
        zlList();
    }

    /**
     * Sets ifFile to 2 for each bean whose file name exists directly under the public Downloads
     * folder. Beans whose file is missing keep their current state and are not reset. All rows are
     * redrawn at the end, even for a null list.
     */
    public void zlList() {
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                if (fileIsExists(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + list.get(i).getFileName()))
                    list.get(i).setIfFile(2);
            }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.file_name.setText(list.get(position).getFileName());
        // ifFile 3, 0, 1 and 2 each choose a state icon. Any other value leaves whatever icon the
        // recycled view already showed.
        if (list.get(position).getIfFile()==3)
            holder.file_img_state.setImageResource(R.drawable.wenjianxiazaishibai);
        else if (list.get(position).getIfFile()==0)
            holder.file_img_state.setImageResource(R.drawable.wenjianxiazai);
        else if (list.get(position).getIfFile()==1)
            holder.file_img_state.setImageResource(R.drawable.wenjianxiazaizhong);
        else if (list.get(position).getIfFile()==2)
            holder.file_img_state.setImageResource(R.drawable.wenjianxiazaichenggong);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    /**
     * Updates one bean's state by its DownloadManager id. The id must belong to a bean in the
     * current list: otherwise getPosition returns -1 and list.get(-1) throws.
     */
    public void setData(int state, long id) {
        list.get(getPosition(id)).setIfFile(state);
        notifyDataSetChanged();
    }

    /**
     * Any exception raised while checking is reported as the file being absent.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File file = new File(strFile);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Opens a local file with an app that handles its MIME type, which MIMEMapTable derives from
     * the file.
     */
    public void openFlie(String url, Activity activity) {
        Intent intent = new Intent();
        File file = new File(url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, new MIMEMapTable().getMIMEType(file));
        activity.startActivity(intent);

    }

    /**
     * Scans the whole list and keeps the last match, so if two beans share an id the later row is
     * returned. Returns -1 when nothing matches.
     */
    public int getPosition(long id) {
        int po = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDownloadId() == id) {
                po = i;
            }
        }
        return po;
    }

    /**
     * Queues url for download into Downloads as filename. It then stores the returned id on the
     * bean at po, sets its ifFile to 1 and changes the given icon at once.
     */
    public void downloadFlie(String url, Activity activity, String filename, int po, ImageView view) {
        Uri uri = Uri.parse(url);

        DownloadManager.Request req = new DownloadManager.Request(uri);
        //只允许在wifi下下载，下载中及完成后都显示通知
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //设置存储路径  文件存放到了外部公共下载文件夹   文件名
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);//在SD卡上,DIRECTORY_DOWNLOADS,是/download路径,就是Download文件夹,filename是文件名
        //设置 下载器的UI头部标题
        req.setTitle(filename);
        req.setDescription("下载完后请点击打开");

        //uri资源类型  mimetype
        req.setMimeType(new MIMEMapTable().getMIMEType(new File(Environment.DIRECTORY_DOWNLOADS + "/" + filename)));
        //拿到下载器服务
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once. The id names this download for the query below and for a later
        // setData(int, long).
        long downloadId = dm.enqueue(req);

        list.get(po).setDownloadId(downloadId);
        list.get(po).setIfFile(1);
        notifyDataSetChanged();
        // Set straight on the tapped row's ImageView. The next bind after notifyDataSetChanged
        // replaces it with the ifFile 1 icon.
        view.setImageResource(R.drawable.icon_xiugai);
        // 通过 id 查询当前下载文件的状态
        DownloadManager.Query query = new DownloadManager.Query();//查询状态管理器
        query.setFilterById(downloadId);
        // The query runs right after enqueue, so it shows only the status at that instant. Each
        // case only writes a log line and does not change the bean.
        Cursor c = dm.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                String fileUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                        Log.d("----", "111" + fileUri);
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        Log.d("----", "222" + fileUri);
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        Log.d("----", "333" + fileUri);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log.d("----", "444" + fileUri);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log.d("----", "555" + fileUri);
                        break;
                }
            }
            // The cursor is closed inside the null check, after its first row is read.
            c.close();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView file_name;
        ImageView file_img_state;

        public ViewHolder(View itemView) {
            super(itemView);
            file_name = itemView.findViewById(R.id.file_name);
            file_img_state = itemView.findViewById(R.id.file_img_state);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A bean whose download id is 0 opens its file when ifFile is 2. For any other
                    // ifFile value it asks to download, with no check for 1.
                    if (list.get(getAdapterPosition()).getDownloadId() == 0) {
                        if (list.get(getAdapterPosition()).getIfFile() == 2)
                            openFlie(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + list.get(getAdapterPosition()).getFileName(), activity);
                        else
                            new AlertDialog.Builder(activity)
                                    .setTitle("下载提示：")
                                    .setMessage("您确定要下载此文件么？\r\n路径：/文件管理/Download")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {
                                                    // The position is read again when the button is
                                                    // pressed, so it is the row's position at that
                                                    // moment, not at the tap.
                                                    downloadFlie(list.get(getAdapterPosition()).getFileUrl(), activity, list.get(getAdapterPosition()).getFileName(), getAdapterPosition(), file_img_state);
                                                }
                                            })
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                    .setCancelable(false)
                                    .show();


                    } else if (list.get(getAdapterPosition()).getIfFile() == 1) {
                        // ifFile 1 is set by downloadFlie, so a second tap during a download
                        // queues nothing more.
                        ToastUtils.getInstance().show("文件下载中");
                    } else if (list.get(getAdapterPosition()).getIfFile() == 2)
                        openFlie(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + list.get(getAdapterPosition()).getFileName(), activity);
                    else if (list.get(getAdapterPosition()).getIfFile() == 3||list.get(getAdapterPosition()).getIfFile() == 0) {
                        // The same confirmation as above, for beans that already have a download
                        // id and are in state 3 or 0.
                        new AlertDialog.Builder(activity)
                                .setTitle("下载提示：")
                                .setMessage("您确定要下载此文件么？\r\n路径：/文件管理/Download")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {
                                                downloadFlie(list.get(getAdapterPosition()).getFileUrl(), activity, list.get(getAdapterPosition()).getFileName(), getAdapterPosition(), file_img_state);
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                .setCancelable(false)
                                .show();
                    }


                }
            });
        }
    }
}
