package drawable
