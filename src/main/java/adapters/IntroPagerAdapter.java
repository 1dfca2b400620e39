/*
 * Feeds the intro pager one row per IntroPage entry. The pages are fetched once, each row is
 * inflated from one layout with its three views looked up once in the holder, and binding copies
 * the page's icon, title and subtitle resources into them. The count is the array length, so the
 * pages cannot change after the adapter is built.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import app.file.IntroPage;

/**
 * The intro's pages, one per IntroPage: picture, title and subtitle.
 */
public class IntroPagerAdapter extends RecyclerView.Adapter<IntroPagerAdapter.PageHolder> {
    /**
     * Read once per adapter instance; position indexes straight into it.
     */
    private final IntroPage[] pages = IntroPage.all();

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intro_page, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        IntroPage page = pages[position];
        holder.image.setImageResource(page.getIconRes());
        holder.title.setText(page.getTitleRes());
        holder.subtitle.setText(page.getSubtitleRes());
    }

    @Override
    public int getItemCount() {
        return pages.length;
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        PageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgIntro);
            title = view.findViewById(R.id.tvTitle);
            subtitle = view.findViewById(R.id.tvSubtitle);
        }
    }
}
