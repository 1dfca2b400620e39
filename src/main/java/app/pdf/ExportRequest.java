package app.pdf;

/**
 * The parameters of one PDF job, handed to a tool of DevelopmentToolsService.
 */
public interface ExportRequest {
}
