/*
 * Shows up to five photo tiles in a grid, with a trailing add tile while there is room. The nested
 * adapter owns a list of PhotoItem entries that ends in the add placeholder until the fifth photo
 * replaces it, and addPhoto, clearPhotos and getPhotoPaths on the view only forward to it. Taps on
 * a tile or its delete icon go to the single PhotoPickerClickListener set on the view. A delete
 * also removes the entry and restores the add tile. Paths handed back come from each photo's
 * upload response bean, not from the local file used for display.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.view.photo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.UploadFileResponseBean;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker extends GridView{

    /**
     * Upper bound on list entries, the add tile included. At this size addItem fills the
     * placeholder instead of inserting, so at most five photos show and no add tile remains.
     */
    private static final int MAX_COUNT = 5;

    private PhotoAdapter       adapter;
    /**
     * Shared by every tile's click handlers and read at click time, so a listener set after the
     * grid is bound still takes effect.
     */
    private PhotoPickerClickListener listener;

    public PhotoPicker(Context context) {
        this(context, null);
    }

    public PhotoPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the adapter is created and attached once per view
     * whichever constructor inflation uses.
     */
    public PhotoPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        adapter = new PhotoAdapter(context);
        setAdapter(adapter);
    }

    /**
     * The adapter ignores a null or empty path without refreshing; the bean is kept so
     * getPhotoPaths can read its path later.
     */
    public void addPhoto(String path, UploadFileResponseBean data) {
        adapter.addItem(path, data);
    }

    public void clearPhotos(){
        adapter.clear();
    }

    public List<String> getPhotoPaths(){
        return adapter.getPaths();
    }


    /**
     * Inner rather than static so its click handlers can reach the picker's listener field.
     */
    public class PhotoAdapter extends BaseAdapter {

        private List<PhotoItem> items = new ArrayList<>();


        private LayoutInflater inflater;
        private Context        context;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Seeds the add tile so the grid starts with one tappable entry; the delete handler
            // reads the last entry and relies on the list not being empty.
            items.add(new PhotoItem(true, null, null));
        }


        @Override
        public int getCount() {
            return items.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Views are recycled: a fresh row is inflated once and its holder stored in the tag,
            // later rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.photo_picker_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click handlers below capture position and item; each notifyDataSetChanged
            // rebinds the tiles, so the handlers are replaced with current values.
            final PhotoItem item = items.get(position);

            final ImageView image = holder.imageView;
            // An entry that is not a placeholder but has an empty path also gets the add icon,
            // while its delete icon stays visible and taps report isPlaceholder false.
            if(item.isPlaceholder || TextUtils.isEmpty(item.path)){
                Picasso.with(context).load(R.drawable.add_photo_icon).into(image);
            }else {
                // The same pixel size is used for width and height, with mall_default_image_bg
                // passed as the fallback drawable.
                int imageSize = ResourceHelper.getPixelDimension(R.dimen.after_sales_photo_size);
                PicassoImageLoader.loadFile(context, image, imageSize, imageSize,
                        new File(item.path), R.drawable.mall_default_image_bg);
            }

            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onImageClick(position, image, item.isPlaceholder);
                    }
                }
            });

            ImageView deleteView = holder.deleteView;
            // Only real photos can be deleted; the add tile never shows the delete icon.
            if(item.isPlaceholder){
                deleteView.setVisibility(GONE);
            }else {
                deleteView.setVisibility(VISIBLE);
            }
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the removal, so the position it gets still
                    // points at the photo being deleted.
                    if(listener != null){
                        listener.onDeleteClick(position, v);
                    }
                    items.remove(position);
                    // bring back the "add" placeholder if the list was full
                    PhotoItem lastItem = items.get(items.size()-1);
                    if(!lastItem.isPlaceholder){
                        items.add(new PhotoItem(true, null, null));
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

       class ViewHolder{

            ImageView imageView;
            ImageView deleteView;


          ViewHolder(View itemView){
              imageView = (ImageView) itemView.findViewById(R.id.photo_picker_item_iv);
              deleteView = (ImageView) itemView.findViewById(R.id.del_icon_iv);
          }
        }

        public void clear(){
            items.clear();
            // The add tile is put back, so the list is never empty and count, add and path calls
            // still work on this adapter.
            items.add(new PhotoItem(true, null, null));
        }

        /**
         * Reads fileBean.getPath() rather than item.path and skips the add tile, giving a new list
         * in grid order with the upload path of each photo.
         */
        private List<String> getPaths(){
            List<String> paths = new ArrayList<>();
            for (PhotoItem item : items) {
                if(!item.isPlaceholder){
                    paths.add(item.fileBean.getPath());
                }
            }
            return paths;
        }

        void addItem(String path, UploadFileResponseBean fileBean){
            if(!TextUtils.isEmpty(path)){
                // when full, the trailing placeholder is turned into the new photo
                if(items.size() == MAX_COUNT){
                    PhotoItem last = items.get(items.size() - 1);
                    last.isPlaceholder = false;
                    last.path = path;
                    last.fileBean = fileBean;
                }else {
                    items.add(items.size()-1, new PhotoItem(path, fileBean));
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Fields are mutable so addItem can turn the trailing placeholder into a photo without
     * replacing the entry.
     */
    public class PhotoItem{

        boolean isPlaceholder;
        String path;
        UploadFileResponseBean fileBean;

        PhotoItem(boolean isPlaceholder, String path, UploadFileResponseBean fileBean){
            this.isPlaceholder = isPlaceholder;
            this.path = path;
            this.fileBean = fileBean;
        }

        PhotoItem(String path, UploadFileResponseBean fileBean){
            this(false, path, fileBean);
        }
    }

    /**
     * isPlaceholder lets the receiver tell a tap on the add tile from a tap on an existing photo.
     */
    public interface PhotoPickerClickListener {
        void onImageClick(int position, View view, boolean isPlaceholder);

        void onDeleteClick(int position, View view);
    }

    public void setPhotoPickerClickListener(PhotoPickerClickListener listener) {
        this.listener = listener;
    }
}
