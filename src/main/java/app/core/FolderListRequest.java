package app.core;

/** Arguments of files/list_folder; the fields carry the JSON names of the route. */
public final class FolderListRequest {
    public final String path;
    public final boolean recursive;
    public final boolean include_media_info;
    public final boolean include_deleted;
    public final boolean include_has_explicit_shared_members;
    public final boolean include_mounted_folders;
    public final Long limit;
    public final Object shared_link;
    public final Object include_property_groups;
    public final boolean include_non_downloadable_files;

    public FolderListRequest(String path, boolean recursive, boolean includeMediaInfo, boolean includeDeleted,
            boolean includeHasExplicitSharedMembers, boolean includeMountedFolders, Long limit, Object sharedLink,
            Object includePropertyGroups, boolean includeNonDownloadableFiles) {
        this.path = path;
        this.recursive = recursive;
        this.include_media_info = includeMediaInfo;
        this.include_deleted = includeDeleted;
        this.include_has_explicit_shared_members = includeHasExplicitSharedMembers;
        this.include_mounted_folders = includeMountedFolders;
        this.limit = limit;
        this.shared_link = sharedLink;
        this.include_property_groups = includePropertyGroups;
        this.include_non_downloadable_files = includeNonDownloadableFiles;
    }
}
