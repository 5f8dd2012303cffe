/*
 * Stand-in for the host platform's entity query filter: a condition on a property, with more
 * conditions joined by and; it renders to SQL with its values as parameters.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** Joins the other filter to this one, in place. */
    public QFilter and(QFilter other) {
        ands.add(other);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** The SQL condition over the entity's properties; its values are added to params. */
    public String toSql(List<Object> params) {
        StringBuilder sql = new StringBuilder(property);
        if ("in".equals(cp)) {
            Collection<?> values = (Collection<?>) value;
            params.addAll(values);
            sql.append(" IN (").append(String.join(", ", Collections.nCopies(values.size(), "?"))).append(')');
        } else {
            params.add(value);
            sql.append(' ').append(cp).append(" ?");
        }
        for (QFilter other : ands) {
            sql.append(" AND ").append(other.toSql(params));
        }
        return sql.toString();
    }
}
