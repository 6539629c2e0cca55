package unnamed;

import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.MultimapBuilder;
import com.google.common.collect.TreeMultiset;

import java.util.Comparator;
import java.util.function.Supplier;

public final class MultimapSupplier implements Supplier {
    // Selects what the supplier builds: 0 list multimap, 1 set multimap, else a sorted multiset.
    public final byte $arity;
    // A multimap builder, or the comparator for the sorted multiset.
    public final Object $builder;

    public MultimapSupplier(Object builder, byte selector) {
        $arity = selector;
        $builder = builder;
    }

    @Override
    public final Object get() {
        // Each call builds a new, empty collection. Any selector other than 0 or 1 takes the
        // default branch, so $builder must then be a Comparator or the cast throws.
        switch ($arity) {
            case 0:
                return ((MultimapBuilder.ListMultimapBuilder)this.$builder).build();
            case 1:
                return ((MultimapBuilder.SetMultimapBuilder)this.$builder).build();
            default: {
                Comparator comparator = (Comparator)this.$builder;
                int ignored = ImmutableSortedMultiset.g;
                return TreeMultiset.create(comparator);
            }
        }
    }
}
