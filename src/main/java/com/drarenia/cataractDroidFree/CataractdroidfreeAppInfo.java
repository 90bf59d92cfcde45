package com.drarenia.cataractDroidFree;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class CataractdroidfreeAppInfo implements ITiAppInfo {
  private static final String LCAT = "AppInfo";

  /**
   * The application builds this object just before calling postAppInfo, so the deploy type is
   * already set when that call runs.
   */
  public CataractdroidfreeAppInfo(TiApplication app)
  {
    // is test or production?
    app.getSystemProperties().setString("ti.deploytype", "production");
  }

  public String getId() {
    return "com.drarenia.cataractDroidFree";
  }

  public String getName() {
    return "cataractDroidFree";
  }

  public String getVersion() {
    return "1.0";
  }

  public String getPublisher() {
    return "Sample Publisher";
  }

  public String getUrl() {
    return "http://sample-blog.example/";
  }

  public String getCopyright() {
    return "2011 by Sample Publisher";
  }

  public String getDescription() {
    return "Cataract surgery simulator for android";
  }

  public String getIcon() {
    return "cataract_surgery@2x.png";
  }

  public boolean isAnalyticsEnabled() {
    return true;
  }

  public String getGUID() {
    return "YOUR_APP_GUID";
  }

  public boolean isFullscreen() {
    return false;
  }

  public boolean isNavBarHidden() {
    return false;
  }
}
