/*
 * Base map screen: sets up the layout, the zoom and my-location buttons, then lets a subclass
 * create the map fragment and its initial query. On the first resume it posts an automatic
 * location load. loadLocation disables the location button until a listener reports back. A long
 * press vibrates, clears keepZoom and moves the map to the pressed point. Loader errors pass
 * through getException, which hides server-side HTTP failures behind a generic message.
 */
package com.sankuai.hotel;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.inject.Inject;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.AsyncListLoader;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MapOperate;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.abstracts.OnMapLongClickListener;
import com.sankuai.hotel.map.abstracts.OnMapMoveFinishedListener;
import com.sankuai.hotel.map.amap.SupportMapFragment;

import java.util.List;

import org.apache.http.client.HttpResponseException;

import unnamed.ToastUtil;

public abstract class MainBasicMapActivity
  extends ActionBarActivity
  implements LoaderManager.LoaderCallbacks<List<MtPoiItem>>, View.OnClickListener, OnMapLongClickListener, OnMapMoveFinishedListener
{
  @Inject
  protected CityStore cityStore;
  /**
   * Set after the first onResume, so the automatic location load runs once per activity instance.
   */
  private boolean hasLocationLoad = false;
  @Inject
  private LocateHelper locateHelper;
  /**
   * Starts true and is cleared by onLongClick; nothing in this class sets it back.
   */
  protected boolean keepZoom = true;
  
  /**
   * Posting to a Handler delays the load until the current main-thread message, including
   * onResume, has finished.
   */
  private void autoLoadLocation()
  {
    new Handler().post(new AutoLoadLocationRunnable(this));
  }
  
  /**
   * Passing false disables the button, shows the spinner (0, VISIBLE) and hides the icon (8,
   * GONE); passing true reverses all three. It is package-visible so listeners in this package can
   * restore it.
   */
  final void setLocationEnable(boolean enabled)
  {
    View loadingView = findViewById(R.id.locationLoading);
    View iconView = findViewById(R.id.locationIcon);
    findViewById(R.id.mylocation).setEnabled(enabled);
    int loadingVisibility = enabled ? 8 : 0;
    loadingView.setVisibility(loadingVisibility);
    int iconVisibility = enabled ? 0 : 8;
    iconView.setVisibility(iconVisibility);
  }
  
  /**
   * A 20 ms pulse; any failure, such as a missing service, is swallowed so the long press still
   * moves the map.
   */
  private void vibrate()
  {
    try
    {
      ((Vibrator)getSystemService("vibrator")).vibrate(20L);
      return;
    }
    catch (Exception e) {}
  }
  
  protected Fragment findMapFragment()
  {
    return getSupportFragmentManager().findFragmentById(R.id.mapFragment);
  }
  
  /**
   * Only AsyncListLoader errors are reported; other loaders give null. A status of 500 or more,
   * such as 503, becomes the data_error message, while 404 passes through unchanged.
   */
  @Override
  public Exception getException(Loader loader)
  {
    Exception exception = null;
    if ((loader instanceof AsyncListLoader))
    {
      exception = ((AsyncListLoader)loader).clearException();
      // server-side failures are shown as a generic data error
      if (((exception instanceof HttpResponseException)) && (((HttpResponseException)exception).getStatusCode() >= 500)) {
        exception = new Exception(getString(R.string.data_error));
      }
    }
    return exception;
  }
  
  protected abstract void initQuery();
  
  protected void loadLocation()
  {
    setLocationEnable(false);
    ToastUtil.show(this, getString(R.string.location_loading));
    this.locateHelper.start(new LocationResultListener(this));
  }
  
  /**
   * Zoom works only when the map fragment is a SupportMapFragment; other ids are ignored.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.mylocation: 
      loadLocation();
      break;
    case R.id.zoomin: 
    {
      Fragment fragment = findMapFragment();
      if (fragment instanceof SupportMapFragment) {
        ((SupportMapFragment)fragment).zoomIn();
      }
      break;
    }
    case R.id.zoomout: 
    {
      Fragment fragment = findMapFragment();
      if (fragment instanceof SupportMapFragment) {
        ((SupportMapFragment)fragment).zoomOut();
      }
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * The layout must be set before the buttons are looked up, and the map fragment is set up before
   * the subclass builds its query.
   */
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_map);
    setTitle(R.string.title_map);
    setHomeAsUpEnable(true);
    findViewById(R.id.zoomin).setOnClickListener(this);
    findViewById(R.id.zoomout).setOnClickListener(this);
    findViewById(R.id.mylocation).setOnClickListener(this);
    setUpMapFragment(R.id.mapFragment);
    initQuery();
  }
  
  protected abstract void onLocationGotListener(Location location);
  
  /**
   * The map moves only if the fragment implements MapOperate; the vibration and the keepZoom
   * change happen either way.
   */
  @Override
  public void onLongClick(LatLng latLng)
  {
    vibrate();
    this.keepZoom = false;
    Fragment fragment = findMapFragment();
    if (fragment instanceof MapOperate) {
      ((MapOperate)fragment).moveTo(latLng);
    }
  }
  
  /**
   * Intentionally empty here; subclasses may override it to react when a move ends.
   */
  @Override
  public void onMapMoveFinished(LatLng latLng) {}
  
  @Override
  protected void onResume()
  {
    super.onResume();
    if (!this.hasLocationLoad) {
      autoLoadLocation();
    }
    this.hasLocationLoad = true;
  }
  
  protected abstract void setUpMapFragment(int mapFragmentId);
}
