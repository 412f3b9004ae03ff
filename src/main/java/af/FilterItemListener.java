package af;

/**
 * The home screen's part as host of its filters row. The row reports picks through
 * ToolItemListener.onFilterSelected, so nothing is called through this type.
 */
public interface FilterItemListener {
}
