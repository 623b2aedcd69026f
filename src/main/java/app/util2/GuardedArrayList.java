/*
 * ArrayList whose overridden mutating methods each call ensureMutable before delegating, so a
 * subclass decides through that one hook whether a change may proceed, for example by throwing.
 * Reads are not guarded.
 */
package app.util2;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedArrayList<E> extends ArrayList<E>
{

  /**
   * Only this capacity constructor exists, so every subclass must pass a capacity.
   */
  public GuardedArrayList(int initialCapacity)
  {
    super(initialCapacity);
  }

  @Override
  public boolean add(E e)
  {
    ensureMutable();
    return super.add(e);
  }

  @Override
  public boolean addAll(Collection<? extends E> c)
  {
    ensureMutable();
    return super.addAll(c);
  }

  @Override
  public void clear()
  {
    ensureMutable();
    super.clear();
  }

  @Override
  public E remove(int location)
  {
    ensureMutable();
    return super.remove(location);
  }

  @Override
  public boolean removeAll(Collection<?> collection)
  {
    ensureMutable();
    return super.removeAll(collection);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex)
  {
    ensureMutable();
    super.removeRange(fromIndex, toIndex);
  }

  @Override
  public boolean retainAll(Collection<?> collection)
  {
    ensureMutable();
    return super.retainAll(collection);
  }

  @Override
  public E set(int location, E object)
  {
    ensureMutable();
    return super.set(location, object);
  }

  @Override
  public void add(int i, E e)
  {
    ensureMutable();
    super.add(i, e);
  }

  @Override
  public boolean addAll(int i, Collection<? extends E> es)
  {
    ensureMutable();
    return super.addAll(i, es);
  }

  @Override
  public boolean remove(Object o)
  {
    ensureMutable();
    return super.remove(o);
  }

  /**
   * Runs before each overridden mutation, including removeRange, so anything it throws leaves the
   * list unchanged.
   */
  public abstract void ensureMutable();
}
