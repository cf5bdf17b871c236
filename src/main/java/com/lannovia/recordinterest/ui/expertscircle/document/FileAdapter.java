/*
 * Binds FileInfo records to rows of the document list: each row shows an icon chosen from the file
 * type, the uploader nickname, the creation time to the minute, the file name and a readable size.
 * Rows are inflated from the document item layout and held by FileViewHolder, and onBind reads
 * dataList from BaseRecyclerAdapter by position, so the list given to the constructor is what the
 * rows show.
 */
package com.lannovia.recordinterest.ui.expertscircle.document;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.FileInfo;
import com.lannovia.recordinterest.utils.DateUtil;

import java.util.List;

public class FileAdapter extends BaseRecyclerAdapter<FileInfo> {
    private String tagId;
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public FileAdapter(List<FileInfo> list) {
        super(list);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder mHolder = (FileViewHolder) holder;
        // The divider is hidden on the last row and shown again on every other row, because
        // recycled holders keep whatever visibility an earlier position left.
        if (position == dataList.size() - 1) {
            // 文档隐藏最后一条的分割线
            mHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            mHolder.lineView.setVisibility(View.VISIBLE);
        }

        FileInfo fileInfo = dataList.get(position);
        // 根据文件类型显示不同图标
        switch (fileInfo.getFiletype()) {
            case "doc":
            case "docx":
                mHolder.markImageView.setImageResource(R.drawable.word);
                break;
            case "xls":
            case "xlsx":
                mHolder.markImageView.setImageResource(R.drawable.excle);
                break;
            case "ppt":
            case "pptx":
                mHolder.markImageView.setImageResource(R.drawable.ppt);
                break;
            case "pdf":
                mHolder.markImageView.setImageResource(R.drawable.pdf);
                break;
            case "txt":
                mHolder.markImageView.setImageResource(R.drawable.txt);
                break;
            default:
                // Clearing the image keeps a recycled row from still showing the icon of a file
                // bound earlier.
                mHolder.markImageView.setImageDrawable(null);
                break;
        }

        mHolder.uploaderView.setText(fileInfo.getUnickname());
        mHolder.timeView.setText(DateUtil.timestamp2Date(fileInfo.getCreated(),"yyyy-MM-dd HH:mm"));
        mHolder.nameView.setText(fileInfo.getFilename());
        mHolder.sizeView.setText(formatFileSize(fileInfo));
    }

    /**
     * Picks the largest unit whose threshold the byte count is under and uses integer division, so
     * the value is truncated: 1536 gives 1536/1024 = "1KB" and 5000000 gives 5000000/1048576 =
     * "4MB".
     */
    private String formatFileSize(FileInfo fileInfo) {
        String filesize = "";
        // filesize must be a decimal integer string within int range; anything else makes
        // Integer.valueOf throw NumberFormatException.
        Integer fileSize = Integer.valueOf(fileInfo.getFilesize());
        if (fileSize < 1024) {
            filesize = String.valueOf(fileSize + "B");
        } else if(fileSize < 1024 * 1024) {
            filesize = fileSize / 1024 + "KB";
        } else if( fileSize < 1024 * 1024 * 1024) {
            filesize = fileSize / (1024 * 1024) + "MB";
        } else {
            // Only counts of 1073741824 and above reach here, and the int range keeps the quotient
            // at 1, giving "1GB".
            filesize = fileSize / (1024 * 1024 * 1024) + "GB";
        }
        return filesize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView supplies default layout params for the
        // row.
        View view = View.inflate(parent.getContext(), R.layout.adapter_topic_document, null);
        return new FileViewHolder(view);
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private TextView uploaderView;
        private TextView timeView;
        private ImageView markImageView;
        private TextView nameView;
        private TextView sizeView;
        private View lineView;

        FileViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_uploader_tag);
            uploaderView = itemView.findViewById(R.id.tv_uploader);
            timeView = itemView.findViewById(R.id.tv_uploade_time);
            markImageView = itemView.findViewById(R.id.iv_document_markimage);
            nameView = itemView.findViewById(R.id.tv_document_name);
            sizeView = itemView.findViewById(R.id.tv_document_size);
            lineView = itemView.findViewById(R.id.view_document_line);
        }
    }
}
