/*
 * Wraps a WrappedValue. Equality also requires the other object to be an AsWrapper; the rest of
 * the check and the text form come from WrapperBase.
 */
package unnamed;

public final class AsWrapper extends WrapperBase
{
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		else if ((obj == null) || !(obj instanceof AsWrapper))
		{
			return false;
		}
		else
		{
			return super.equals(obj);
		}
	}

	@Override
	public final int hashCode()
	{
		// The base hash times 961 stays consistent with equals, because equal wrappers already
		// share the base hash.
		return super.hashCode() * 31 * 31;
	}

	@Override
	public final String toString()
	{
		return super.toString();
	}

	public AsWrapper(WrappedValue wrapped)
	{
		super(wrapped);
	}
}
