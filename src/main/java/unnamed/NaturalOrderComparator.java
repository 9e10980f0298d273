package unnamed;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
   @Override
   public final int compare(Object left, Object right) {
      // Throws ClassCastException when left is not Comparable, and NullPointerException when it is
      // null.
      Comparable<?> leftComparable = (Comparable<?>) left;
      return ((Comparable)leftComparable).compareTo((Comparable)right);
   }
}
