/**
 * Marks a class that takes part in the screens
 */
interface ScreenEvents
{
}
