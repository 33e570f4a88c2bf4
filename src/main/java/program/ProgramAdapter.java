package program;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Program list of one day: period or date headers and show rows. A show row gives the start
 * time, the show name with the logo of its format, and the moderator; running shows are marked
 * and finished ones dimmed. Tapping a show tells the listener.
 */
public class ProgramAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ProgramViewHolder> {

    private final Context context;
    private final ProgramFragment.Type type;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);
    private List<ShowListItem> items = new ArrayList<>();
    private List<ShowFormat> formats = new ArrayList<>();
    private ShowClickListener listener;

    public ProgramAdapter(Context context, ProgramFragment.Type type) {
        this.context = context;
        this.type = type;
    }

    public void setListener(ShowClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items = new ArrayList<>();
    }

    public void setItems(List<ShowListItem> items) {
        this.items = items;
    }

    public List<ShowListItem> getItems() {
        return items;
    }

    public void setFormats(List<ShowFormat> formats) {
        this.formats = formats != null ? formats : new ArrayList<ShowFormat>();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getShow() == null ? ProgramViewHolder.Type.HEADER.getValue() : ProgramViewHolder.Type.SHOW.getValue();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ProgramViewHolder.Type.HEADER.getValue()) {
            return new HeaderHolder(inflater.inflate(LayoutIds.item_program_header, parent, false));
        }
        return new ShowHolder(inflater.inflate(LayoutIds.item_program_show, parent, false));
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position) {
        ShowListItem item = items.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(item);
        } else {
            ((ShowHolder) holder).bind(item.getShow());
        }
    }

    private ShowFormat findFormat(Show show) {
        for (ShowFormat format : formats) {
            if (String.valueOf(format.getId()).equals(show.getShowNameId())) {
                return format;
            }
        }
        return null;
    }

    class HeaderHolder extends ProgramViewHolder {

        private final TextView headerText;

        HeaderHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(ViewIds.program_header_text);
        }

        void bind(ShowListItem item) {
            headerText.setText(item.getHeader());
        }
    }

    class ShowHolder extends ProgramViewHolder {

        private final TextView timeText;
        private final TextView nameText;
        private final TextView moderatorText;
        private final TextView liveText;
        private final ImageView logoImage;

        ShowHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(ViewIds.program_show_time);
            nameText = itemView.findViewById(ViewIds.program_show_name);
            moderatorText = itemView.findViewById(ViewIds.program_show_moderator);
            liveText = itemView.findViewById(ViewIds.program_show_live);
            logoImage = itemView.findViewById(ViewIds.program_show_logo);
        }

        void bind(final Show show) {
            timeText.setText(timeFormat.format(show.getShowDateAsDate()));
            nameText.setText(show.getShowName());
            if (show.getModeratorName() != null) {
                moderatorText.setVisibility(View.VISIBLE);
                moderatorText.setText(context.getString(StringIds.moderator_full_name, show.getModeratorName(),
                        show.getModeratorSurname() != null ? show.getModeratorSurname() : ""));
            } else {
                moderatorText.setVisibility(View.GONE);
            }
            liveText.setVisibility(show.isActive() ? View.VISIBLE : View.GONE);
            itemView.setAlpha(show.isFinished() && !show.isActive() ? 0.5f : 1f);

            ShowFormat format = findFormat(show);
            if (format != null && format.getLogoUrl() != null) {
                logoImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(format.getLogoUrl()).into(logoImage);
            } else {
                logoImage.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onShowClicked(show);
                    }
                }
            });
        }
    }
}
