/*
 * Supplies ViewPager pages for a list of image paths, one page per path. instantiateItem inflates
 * preview_pager_item, loads the file with Picasso and captions it with the file name, then returns
 * the page view itself as the key object; isViewFromObject therefore compares by identity and
 * destroyItem removes that same view.
 */
package app.fileselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;
import com.ralroVo.pdfreader.R;

public final class ImagePagerAdapter extends PagerAdapter {
    public final ArrayList<String> paths;
    public final Context context;
    public final LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.paths = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.paths.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Titles count from 1: position 0 of 3 paths passes 1 and 3 to the image_counter format.
        return String.format(
                context.getResources().getString(R.string.image_counter), Integer.valueOf(i + 1), Integer.valueOf(paths.size()));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View inflate = inflater.inflate(R.layout.preview_pager_item, container, false);
        ImageView imageView = inflate.findViewById(R.id.pager_image);
        // paths.get throws for a position outside the list; the pager asks only for positions
        // below getCount.
        File file = new File((String) this.paths.get(position));
        Picasso.get().load(file).into(imageView);
        ((TextView) inflate.findViewById(R.id.pager_caption)).setText(file.getName());
        container.addView(inflate, 0);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View obj, Object obj2) {
        return obj == obj2;
    }
}
