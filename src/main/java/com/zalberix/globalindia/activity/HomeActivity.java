/*
 * Hosts the main screen: a tabbed pager of seven news sections, a navigation drawer that jumps to
 * the same pages by index, a toolbar overflow menu for rating, sharing, about, feedback and the
 * developer page, a banner ad and an interstitial ad. onCreate builds the views in a fixed order
 * and wires the drawer, pager, tabs and ads. onResume resumes the banner, asks the PageLoader for
 * the feed when online, and tries to show the interstitial. Parsed feed entries land in the static
 * newsList through the PageLoadListener callback. Back presses close an open drawer first;
 * otherwise a second press within two seconds is needed to exit.
 */
package com.zalberix.globalindia.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.adapter.TabPagerAdapter;
import com.zalberix.globalindia.fragments.BollywoodFragment;
import com.zalberix.globalindia.fragments.BusinessFragment;
import com.zalberix.globalindia.fragments.FoodFragment;
import com.zalberix.globalindia.fragments.HomeFragment;
import com.zalberix.globalindia.fragments.InternationalNewsFragment;
import com.zalberix.globalindia.fragments.ScienceFragment;
import com.zalberix.globalindia.fragments.TourismFragment;
import com.zalberix.globalindia.model.FeedEntry;
import com.zalberix.globalindia.network.ConnectivityChecker;
import com.zalberix.globalindia.network.FeedParser;
import com.zalberix.globalindia.prefs.PreferencesHelper;
import com.zalberix.globalindia.utils2.AppUtils;
import com.zalberix.globalindia.utils.PageLoadListener;
import com.zalberix.globalindia.utils.PageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends android.support.v7.app.AppCompatActivity implements PageLoadListener
{
    /**
     * Set in onCreate before setupViewPager, which needs it to build the adapter.
     */
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    /**
     * Created in onCreate with this activity as listener, so its results come back through
     * onPageLoaded and onError.
     */
    private PageLoader feedFetcher;
    private Toolbar toolbar;
    private AdView adView;
    private PreferencesHelper appPrefs;
    private Context context;
    /**
     * Read in onCreate from the preferences key languageStatus, with false passed as the default.
     */
    private boolean languageEnabled = false;
    /**
     * True for two seconds after a first back press; while it is set, the next back press exits.
     */
    private boolean exitPending;
    private boolean adLoaded = false;
    private DrawerLayout drawerLayout;
    /**
     * Static, so it outlives this activity instance. onPageLoaded replaces it wholesale rather
     * than appending to it.
     */
    public static List<FeedEntry> newsList = new ArrayList<>();
    /**
     * Created in setupInterstitialAd, which onCreate calls before the first onResume, so
     * showInterstitialAd and loadInterstitialAd find it set.
     */
    private InterstitialAd interstitialAd;

    /**
     * Adds the seven section fragments in a fixed order, and tab positions 0 to 6 follow that
     * order. The drawer handler selects pages by the same indices, so any reordering here must be
     * matched there.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        adapter.addFragment(new HomeFragment(), getResources().getString(R.string.home));
        adapter.addFragment(new InternationalNewsFragment(), getResources().getString(R.string.international));
        adapter.addFragment(new ScienceFragment(), getResources().getString(R.string.sciencetech));
        adapter.addFragment(new BollywoodFragment(), getResources().getString(R.string.intertainment));
        adapter.addFragment(new BusinessFragment(), getResources().getString(R.string.business));
        adapter.addFragment(new TourismFragment(), getResources().getString(R.string.tourism));
        adapter.addFragment(new FoodFragment(), getResources().getString(R.string.recipe));
        viewPager.setAdapter(adapter);
    }

    /**
     * Reports whether the package name resolves on this device. getPackageInfo succeeds for an
     * installed package and throws NameNotFoundException otherwise, which maps to false.
     */
    private boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = getPackageManager();
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item returns true to consume the click; unknown ids go to the superclass.
        switch (item.getItemId())
        {
            case R.id.rating:
                rateApp();
                break;
            case R.id.share_two:
                shareApp();
                break;
            case R.id.about_us:
                openAboutUs();
                break;
            case R.id.contact_us:
                sendFeedback();
                break;
            case R.id.more_apps:
                openDeveloperPage();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Loads the banner at most once per activity, guarded by adLoaded. When the listener's onAdLoaded()
     * callback fires, the pager gets a bottom margin of dp_50 so the ad does not cover the last
     * rows.
     */
    private void setupBannerAd()
    {
        try
        {
            // Called from onCreate, which already runs on the UI thread, so runOnUiThread runs the
            // block at once rather than posting it.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!adLoaded)
                    {
                        com.google.android.gms.ads.MobileAds.initialize(HomeActivity.this, getString(R.string.app_id));
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        adLoaded = true;
                    }
                }
            });
        }
        catch (Exception e)
        {
        }
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLeftApplication()
            {
            }

            @Override
            public void onAdClosed()
            {
            }

            @Override
            public void onAdOpened()
            {
            }

            // Load failures are ignored, and the pager keeps its layout margins unchanged.
            @Override
            public void onAdFailedToLoad(int errorCode)
            {

            }

            @Override
            public void onAdLoaded()
            {
                // The cast requires the pager's parent to be a LinearLayout; params of any other
                // type throw ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_50)); //substitute parameters for left, top, right, bottom
                viewPager.setLayoutParams(params);
            }
        });
    }

    /**
     * The listener's onAdClosed() callback requests a fresh ad, so another is ready for the next resume.
     */
    private void setupInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        // Starts the first load immediately so that an ad may be ready by the first onResume.
        loadInterstitialAd();
    }

    /**
     * Shows the ad only when one is fully loaded; otherwise it starts a load so a later resume can
     * show it.
     */
    private void showInterstitialAd()
    {
        if (interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd()
    {
        // Skips the request while one is in flight or an ad is already waiting, so repeated
        // resumes and close events do not stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Clears and reinflates the drawer menu, then maps each item to pager index 0 to 6, matching
     * the fragment order in setupViewPager. The listener uses drawerLayout and viewPager only when
     * an item is tapped. By then onCreate has assigned both, even though it calls this method
     * before the pager is found.
     */
    private void setupNavigationDrawer()
    {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.menu_navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                switch (menuItem.getItemId())
                {
                    case R.id.home:
                        drawerLayout.closeDrawers();
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.desh_videsh:
                        drawerLayout.closeDrawers();
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.science:
                        drawerLayout.closeDrawers();
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.bollywood:
                        drawerLayout.closeDrawers();
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.business:
                        drawerLayout.closeDrawers();
                        viewPager.setCurrentItem(4);
                        break;
                    case R.id.tourism:
                        drawerLayout.closeDrawers();
                        viewPager.setCurrentItem(5);
                        break;
                    case R.id.recipe:
                        drawerLayout.closeDrawers();
                        viewPager.setCurrentItem(6);
                        break;
                    default:
                        break;
                }
                // Returns true for every item, including unknown ids, so the tapped item is
                // displayed as selected.
                return true;
            }
        });

        // Marks the first item checked to match the pager's initial page 0.
        navigationView.getMenu().getItem(0).setChecked(true);


        // Setup Drawer and Drawer Open/Close indicator <- Animated.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle ties the toolbar's drawer icon to the drawer state. syncState aligns the icon
        // with whether the drawer is open at setup time.
        android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close)
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Opens the developer's store listing in whichever app handles a VIEW intent for that web
     * address.
     */
    private void openDeveloperPage()
    {
        String devPageUrl = "https://play.google.com/store/apps/developer?id=examplestudio";
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(devPageUrl));
        startActivity(viewIntent);
    }

    private void openAboutUs()
    {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * Tries the store app through the market scheme first. If no activity handles it, the
     * ActivityNotFoundException branch opens the store's web page for the same package id.
     */
    private void rateApp()
    {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Open the store page as a separate task that is not kept in the history.
        goToMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try
        {
            startActivity(goToMarketIntent);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Builds a feedback email prefilled with the recipient, the subject and a body that ends with
     * device model, OS release and app version, then lets the user pick a mail app through a
     * chooser.
     */
    private void sendFeedback()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String versionRelease = Build.VERSION.RELEASE;
        PackageInfo pinfo = null;
        try
        {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;

        Log.e("MyActivity", "manufacturer " + manufacturer + " \n model " + model + " \n version "
                + versionName + " \n versionRelease " + versionRelease);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward email clients rather than every text
        // sharer.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_id)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacks));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contact_us_disc)
                + "\n" + "Device model: " + model
                + "\n" + "Version release: " + versionRelease
                + "\n" + "App Version: " + versionName);

        try
        {
            // If nothing can handle the chooser, a short toast reports that no email client is
            // installed.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(HomeActivity.this,
                    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a plain-text promotion, with a store link built from this package name, through the
     * system share flow.
     */
    private void shareApp()
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "News for You. Download Global India News Android App from Play Store: https://play.google.com/store/apps/details?id=" + this.getPackageName());
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Fetch errors are ignored, so newsList keeps whatever was parsed last.
     */
    @Override
    public void onError(VolleyError error)
    {

    }

    @Override
    public void onPageLoaded(String pagedata, int count)
    {
        // Parses only when count is 8, the same value onResume passes as the last fetchPage
        // argument. Results reported with any other count are dropped.
        if (8 == count)
            newsList = FeedParser.parseFeed(pagedata, this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The first press sets exitPending and shows a toast. A second press within 2000 ms
        // reaches super.onBackPressed and exits. An open drawer consumes the press without setting
        // exitPending.
        if (exitPending)
        {
            super.onBackPressed();
        }
        else
        {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            {
                drawerLayout.closeDrawers();
            }
            else
            {
                exitPending = true;
                // The handler clears exitPending after 2000 ms, so a press after that starts the
                // cycle again.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        exitPending = false;
                    }
                }, 2000);
				/* Create the LayoutInflater instance */
                LayoutInflater inflater = getLayoutInflater();
                //Inflate the view from a predefined XML layout
                View layout = inflater.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.custom_toast_layout));
                //set the text in the view
                TextView textToShow = (TextView) layout.findViewById(R.id.textToShow);
                textToShow.setText("Press again to exit");
                // AppUtils supplies the base toast, whose view is replaced by the inflated custom
                // layout before it is shown.
                Toast toast = AppUtils.createBottomToast(HomeActivity.this);
                toast.setView(layout);
                toast.show();
            }
        }
    }

    /**
     * Order matters here. The toolbar must be set before setupNavigationDrawer builds the toggle
     * with it. fragmentManager must exist before setupViewPager, the adapter before
     * setupWithViewPager creates tabs from its titles, and adView before setupBannerAd loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        appPrefs = new PreferencesHelper(context);
        languageEnabled = appPrefs.getValue("languageStatus", false);
        adView = (AdView) findViewById(R.id.adView);
        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        setupNavigationDrawer();
        fragmentManager = getSupportFragmentManager();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_home);
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        setupViewPager(viewPager);
        // Only constructs the loader; the fetch happens in onResume, which runs after onCreate and
        // again on each return to the foreground.
        feedFetcher = new PageLoader(this, this);

        tabLayout.setupWithViewPager(viewPager);
        setupBannerAd();
        setupInterstitialAd();

        isPackageInstalled("com.zalberix.globalindia");
    }

    @Override
    public void onDestroy()
    {
        // Releases the banner before the activity is torn down; the null check covers a layout
        // without the adView view.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Pausing the banner here and resuming it in onResume follows the activity lifecycle while
        // the screen is hidden.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
            adView.resume();

		/* Fetch the news feed when online */
        if (ConnectivityChecker.isOnline(this))
            feedFetcher.fetchPage("http://newsblog.example/feeds/posts/default?alt=json", 0, 8);

        // Runs on every resume, including the first after onCreate, so once an ad is loaded it can
        // appear whenever the user returns.
        showInterstitialAd();
    }
}
