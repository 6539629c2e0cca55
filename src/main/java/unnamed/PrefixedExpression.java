/*
 * Expression that prints as its prefix, one space, then the wrapped expression's own string. For
 * example, prefix NOT with expression x gives NOT x, and a null part prints as null.
 */
package unnamed;

public final class PrefixedExpression extends SingletonBase {
  public final String prefix;
  public final SingletonBase expression;

  public PrefixedExpression(String str, SingletonBase singletonBase) {
    this.prefix = str;
    this.expression = singletonBase;
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.prefix);
    stringBuilder.append(" ");
    stringBuilder.append(this.expression);
    return stringBuilder.toString();
  }
}
