/*
 * Shows one shayari per page in a ViewPager, using the list and start index that ShayariActivity
 * puts in the intent. The pager adapter inflates a page for each position from that list, and the
 * arrow buttons step the pager one page either way. Copy and share both act on the text of the
 * page currently shown.
 */
package sj.funnyshayarihindibest;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Objects;

public class ShayariFullViewActivity extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Read once from the "shayari_list" extra; the adapter, copy and share index into it by the
     * pager's current item.
     */
    ArrayList<String> shayariList;
    ImageView nextButton, previousButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayari_full_view);

        ActionBar actionBar = this.getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ac1900"));
        if(actionBar!=null){
            actionBar.setBackgroundDrawable(colorDrawable);
        }
        Objects.requireNonNull(this.getSupportActionBar()).setTitle("Funny Shayari");
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Cast back from the Serializable extra. The extra must be present, since getCount reads
        // the list's size.
        shayariList = (ArrayList<String>)getIntent().getSerializableExtra("shayari_list");
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        viewPager = findViewById(R.id.view_pager);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so next on the last page and previous on the first
                // page leave the page unchanged.
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
            }
        });
        ShayariPagerAdapter adapter = new ShayariPagerAdapter();
        // The adapter is set before setCurrentItem so the pager knows the page count when it jumps
        // to the position.
        viewPager.setAdapter(adapter);

        // getting position from previous activity
        int position = getIntent().getIntExtra("position",0);
        // Defaults to 0, the first page, when the extra is absent; otherwise the pager opens on
        // the tapped row's shayari.
        viewPager.setCurrentItem(position);

        findViewById(R.id.copy_shayari).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text of the page on screen, with the line breaks that loadShayari
                // restored from "_n".
                ClipData clip = ClipData.newPlainText("text",shayariList.get(viewPager.getCurrentItem()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Shayari Copied", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.share_shayari).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShayari();
            }
        });
    }

    private void shareShayari(){
        // A plain-text ACTION_SEND lets the user pick any app that handles shared text. The
        // subject is fixed and the body is the current page's text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,"Share Shayari");
        intent.putExtra(Intent.EXTRA_TEXT,shayariList.get(viewPager.getCurrentItem()));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes this screen and returns to the list.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class ShayariPagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching, then added by hand, because the adapter must put the
            // page in the container itself and return it as the page's key.
            View view = LayoutInflater.from(ShayariFullViewActivity.this).inflate(R.layout.shayari_full_view_layout, container, false);
            TextView textView = view.findViewById(R.id.shayari_txt1);
            textView.setText(shayariList.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root of shayari_full_view_layout to be a RelativeLayout; any
            // other root type throws ClassCastException here.
            container.removeView((RelativeLayout)object);
        }

        @Override
        public int getCount() {
            // One page per shayari in the list.
            return shayariList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check, since the object instantiateItem returns is the page view itself.
            return view == object;
        }
    }
}
