package unnamed;

// Foreign (ad-SDK / library) cases moved verbatim out of FocusChangeListener.java; stays out of the build.
class FocusChangeListenerForeign {
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.search.SearchView;
            case 2:
                DateSelector.b((EditText[]) owner, view, hasFocus);
                return;
            default:
                SearchView.f((SearchView) owner, view, hasFocus);
                return;
}
