package androidx.lifecycle.process;

public final class R
{
	private R()
	{
	}

	public static final class id
	{
		public static final int view_tree_lifecycle_owner = 0x7f0a02d6;

		private id()
		{
		}
	}
}
