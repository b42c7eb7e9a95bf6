// Stand-in for DiscreteScrollView's DSVOrientation (com.yarolegovich.discretescrollview), which is not served.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
