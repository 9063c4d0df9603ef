package unnamed;

import android.os.Build;

import java.util.HashSet;

public abstract class FeatureFlag {

  public static final HashSet REGISTRY;

  public final String name;
  public final String fallbackName;

  public FeatureFlag(String name, String fallbackName) {
    this.name = name;
    this.fallbackName = fallbackName;
    REGISTRY.add(this);
  }

  // true when the set lists this feature, or its ":dev" variant on the matching build types
  public boolean isEnabled() {
    return FlagOverrides.enabledFlags.contains(fallbackName) || ("".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && FlagOverrides.enabledFlags.contains(fallbackName.concat(":dev"));
  }

  public boolean isTiramisuOrNewer() {
    return Build.VERSION.SDK_INT >= 33;
  }

  static {
    REGISTRY = new HashSet();
  }
}
