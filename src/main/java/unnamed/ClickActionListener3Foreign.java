package unnamed;

import com.torbera.commons.R$string;
import com.torbera.usbtools.MainActivity;
import com.smaato.sdk.core.ui.ProgressView;
import com.yandex.div.internal.widget.tabs.TabView;
import com.zmaticoo.sdk.flow.components.BaseBannerContainer;

// Foreign cases of ClickActionListener3, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ClickActionListener3Foreign {
    // ClickActionListener3, first commit lines 21-22
 * One click handler shared by several views. Kinds 0, 4, 5, 7 and any other value hand the view to
 * a widget's static handler.
    // ClickActionListener3, first commit lines 41-42
            case 0:
                BaseBannerContainer.a(view);
    // ClickActionListener3, first commit lines 47-47
                ImageCacheHolder snapshot = CommonUtils3.cachedSignature;
    // ClickActionListener3, first commit lines 50-50
                    cached = (IntegrityInfo) snapshot.store;
    // ClickActionListener3, first commit lines 81-81
                r20 obj4 = CoroutineDefaults.defaultSource;
    // ClickActionListener3, first commit lines 86-90
            case 4:
                ProgressView.a(view);
                return;
            case 5:
                TabView.c(view);
    // ClickActionListener3, first commit lines 99-99
                        ImageCacheHolder obj6 = CommonUtils3.cachedSignature;
    // ClickActionListener3, first commit lines 118-119
            case 7:
                com.zmaticoo.sdk.flow.components.video.a.g(view);
    // ClickActionListener3, first commit lines 122-122
                com.zmaticoo.sdk.flow.components.banner.g.e(view);
}
