/*
 * Tests each held criterion in list order and stops at the first one that matches the subject; an
 * empty list therefore matches every subject, and toString wraps the list in not(...).
 */
package unnamed;

import java.util.List;

/**
 * Matches only when none of the held criteria match.
 */
public final class NotFilter implements Condition {
    public List conditions;

    @Override
    public final boolean test(Subject subject) {
        for (Criterion criterion : (List<Criterion>) conditions) {
            if (Criteria.matches(criterion, subject)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("not(");
        return LogFormatKt.appendWithSuffix(sb, this.conditions, ")");
    }
}
