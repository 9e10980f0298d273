/*
 * Predicate with two modes: kind 0 expects a ValueCollection and passes if any item equals value,
 * using a kind-1 matcher per item; any other kind casts the input to String and compares it with
 * equals.
 */
package unnamed;

import java.util.function.Predicate;

public final class ValueMatcher implements Predicate {
   public final int kind;
   public final String value;

   public ValueMatcher(String _value, int _kind) {
      this.kind = _kind;
      this.value = _value;
   }

   @Override
   public boolean test(Object o) {
      String _s = this.value;
      boolean _result = false;
      switch (this.kind) {
         case 0:
            ValueCollection _c = (ValueCollection) o;
            _result = _c.items.stream().anyMatch(new ValueMatcher(_s, 1));
            break;
         default:
            _result = ((String) o).equals(_s);
            break;
      }

      return _result;
   }
}
