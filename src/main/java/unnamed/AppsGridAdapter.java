/*
 * Adapts a JSON array of app objects to a grid of text cells, one cell per array element.
 * getCount, getItem and getView all read the same array by position, so a tapped position maps
 * back to its app object. Views are inflated once and then reused through convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

import calsadex.girl_body.body_shape.girlbodyshape.R;

/**
 * Shows each app of the "api" array by its "name", in array order, so that a cell's position
 * indexes the same array.
 */
public class AppsGridAdapter extends BaseAdapter {

    private Context context;
    private JSONArray apps;

    public AppsGridAdapter(Context context, JSONArray apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null instead of throwing when the element at this position is not
        // a JSON object.
        return apps.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its text changes, so the root of item_app
        // must be a TextView or this cast fails.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        cell.setText(apps.optJSONObject(position).optString("name"));
        return cell;
    }
}
