package attrs;

import info.zalvirex.smartbtv.R;

/** The attributes a layout may give the player fragment. */
public final class XmlHelper {
    public static final int[] playerAttrs = R.styleable.PlayerBaseFragment;
}
