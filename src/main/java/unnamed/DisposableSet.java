/*
 * Collects disposables so they can all be disposed together, closing the container for good. Mode
 * 0 keeps them in a DisposableHashSet through addIfOpen, closeAll and removeFromSet; any other
 * mode uses a LinkedList handled inline. items holds whichever one exists and is created on the
 * first add. Every method checks closed once without the lock and again inside synchronized(this).
 * After dispose, add disposes its argument at once and returns false, and remove returns false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Container of multiple disposables. Mode 0 keeps them in a hash set,
 * any other mode in a linked list.
 */
public final class DisposableSet implements Disposable2 {
  /**
   * Set once by dispose and never cleared; volatile so the unlocked first check sees it.
   */
  public volatile boolean closed;
  public Object items;
  public final int mode;

  public DisposableSet(int mode) {
    this.mode = mode;
  }

  public boolean add(Disposable2 note) {
    switch (mode) {
      case 0: return addIfOpen(note);
      default: {
        if (!closed) {
          synchronized (this) {
            if (!closed) {
              List list = (LinkedList) this.items;
              if (list == null) {
                list = new LinkedList();
                this.items = list;
              }
              list.add(note);
              return true;
            }
          }
        }
        // Reached when the container is closed: the rejected item is disposed rather than kept.
        note.dispose();
        return false;
      }
    }
  }

  @Override public void dispose() {
    switch (mode) {
      case 0: {
        closeAll();
        break;
      }
      default: {
        if (!closed) {
          List list;
          synchronized (this) {
            if (closed) {
              return;
            }
            // The list is detached under the lock and disposed outside it, so item dispose calls
            // run without holding this monitor.
            closed = true;
            list = (LinkedList) items;
            items = null;
          }
          List<Throwable> errors = null;
          if (list != null) {
            for (Disposable2 item : (List<Disposable2>) list) {
              try {
                item.dispose();
              } catch (Throwable ex) {
                // Each failure is collected so later items are still disposed; a single failure is
                // rethrown through wrapOrThrow, two or more as one CompositeException.
                ConfigEntry.rethrowIfFatal(ex);
                if (errors == null) {
                  errors = new ArrayList<>();
                }
                errors.add(ex);
              }
            }
            if (errors != null) {
              if (errors.size() == 1) {
                throw ExceptionUtils.wrapOrThrow((Throwable) errors.get(0));
              }

              throw new CompositeException(errors);
            }
          }
        }
        break;
      }
    }
  }

  public boolean remove(Disposable2 note) {
    switch (mode) {
      case 0: return removeFromSet(note);
      default: {
      if (closed) {
        return false;
      } else {
        synchronized (this) {
          if (closed) {
            return false;
          }
          if (this.items != null && ((LinkedList<Disposable2>) this.items).remove(note)) {
            return true;
          } else {
            return false;
          }
        }
      }
    }
    }
  }

  /**
   * Disposes the item only when it was actually removed; an absent item or a closed container
   * leaves it untouched and returns false.
   */
  public boolean removeAndClose(Disposable2 note) {
    switch (mode) {
      case 0: {
        if (remove(note)) {
          note.dispose();
          return true;
        } else {
          return false;
        }
      }
      default: {
        if (remove(note)) {
          note.dispose();
          return true;
        } else {
         return false;
        }
      }
    }
  }

  private boolean addIfOpen(Disposable2 note) {
    if (!closed) {
      synchronized (this) {
        if (!closed) {
          DisposableHashSet set = (DisposableHashSet) items;
          if (set == null) {
            set = new DisposableHashSet();
            items = set;
          }
          set.add(note);
          return true;
        }
      }
    }
    note.dispose();
    return false;
  }

  private void closeAll() {
    if (!closed) {
      DisposableHashSet set;
      synchronized (this) {
        if (!closed) {
          closed = true;
          set = (DisposableHashSet) items;
          items = null;
        } else {
          return;
        }
      }
      List<Throwable> errors = null;
      if (set != null) {
        // Walks the raw key array, whose empty slots fail the instanceof check and are skipped.
        Object[] array = set.keys;

        for (Object item : array) {
          if (item instanceof Disposable2) {
            try {
              ((Disposable2) item).dispose();
            } catch (Throwable ex) {
              ConfigEntry.rethrowIfFatal(ex);
              if (errors == null) {
                errors = new ArrayList<>();
              }
              errors.add(ex);
            }
          }
        }
        if (errors != null) {
          if (errors.size() == 1) {
            throw ExceptionUtils.wrapOrThrow((Throwable) errors.get(0));
          }

          throw new CompositeException(errors);
        }
      }
    }
  }

  private boolean removeFromSet(Disposable2 note) {
    if (closed) {
      return false;
    } else {
      synchronized (this) {
        if (closed) {
          return false;
        } else {
          DisposableHashSet set = (DisposableHashSet) this.items;
          if (set != null) {
            Object[] keys = set.keys;
            int mask = set.mask;
            // Same hash mixing and linear probing as the set uses
            int hash = note.hashCode() * -1640531527;
            // Folds the high 16 bits into the low ones before masking; for example, hash
            // 0x00050003 with mask 15 gives 0x00050003 ^ 0x00000005 = 0x00050006, and & 15 = 6.
            int index = (hash ^ hash >>> 16) & mask;
            Object current = keys[index];
            if (current != null) {
              if (!current.equals(note)) {
                Object next;
                // Linear probing steps forward with wraparound until it finds the item or reaches
                // an empty slot, which means the item is absent.
                do {
                  index = index + 1 & mask;
                  next = keys[index];
                  if (next == null) {
                    return false;
                  }
                } while (!next.equals(note));
                set.removeEntry(index, mask, keys);
              } else {
                set.removeEntry(index, mask, keys);
              }
              return true;
            }
          }
          return false;
        }
      }
    }
  }
}
